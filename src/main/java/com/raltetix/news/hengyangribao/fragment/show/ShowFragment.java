/*
 * Empty support Fragment; every behavior comes from the support Fragment base.
 */
package com.raltetix.news.hengyangribao.fragment.show;

import android.support.v4.app.Fragment;

public class ShowFragment extends Fragment {
}
