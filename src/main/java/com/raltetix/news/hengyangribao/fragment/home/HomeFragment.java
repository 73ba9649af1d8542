package com.raltetix.news.hengyangribao.fragment.home;

import android.support.v4.app.Fragment;

public class HomeFragment extends Fragment {

	/**
	 * The classify this page shows; the main screen may set it before the page is attached.
	 */
	private int classify;

	public void setClassify(int classifyId) {
		classify = classifyId;
	}
}
