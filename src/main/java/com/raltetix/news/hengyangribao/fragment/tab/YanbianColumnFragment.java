/*
 * Empty support Fragment; all behavior comes from the support Fragment base.
 */
package com.raltetix.news.hengyangribao.fragment.tab;

import android.support.v4.app.Fragment;

public class YanbianColumnFragment extends Fragment {
}
