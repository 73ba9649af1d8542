/*
 * Declares an empty support Fragment that adds no members or behavior.
 */
package com.raltetix.news.hengyangribao.fragment.show;

import android.support.v4.app.Fragment;

public class ShowListFragment extends Fragment {
}
