/*
 * Empty support Fragment that the main screen shows as its fifth page.
 */
package com.raltetix.news.hengyangribao.fragment.mine;

import android.support.v4.app.Fragment;

public class MineFragment extends Fragment {
}
