package com.hy.up91.android.edu.view.fragment;

import android.support.v4.app.Fragment;

/**
 * A competition page; while one is current the home header keeps its race tabs.
 */
public class RaceFragment extends Fragment {
}
