/*
 * Empty support Fragment, not an activity, with no members of its own.
 */
package com.raltetix.news.hengyangribao.fragment.home;

import android.support.v4.app.Fragment;

public class YanbianMainActivity extends Fragment {
}
