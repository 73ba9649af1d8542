/*
 * Empty support Fragment that the main screen shows as its second page.
 */
package com.raltetix.news.hengyangribao.fragment.news;

import android.support.v4.app.Fragment;

public class NewsFragment extends Fragment {
}
