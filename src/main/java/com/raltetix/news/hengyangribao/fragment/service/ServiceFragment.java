/*
 * Declares an empty support Fragment that adds nothing to its base class.
 */
package com.raltetix.news.hengyangribao.fragment.service;

import android.support.v4.app.Fragment;

public class ServiceFragment extends Fragment {
}
