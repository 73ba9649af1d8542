/*
 * Declares an empty support Fragment that adds no members or behavior of its own.
 */
package com.raltetix.news.hengyangribao.fragment.discover;

import android.support.v4.app.Fragment;

public class DiscoverFragment extends Fragment {
}
