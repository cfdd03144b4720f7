// Stand-in for the maker's lesson library: the course tab, with an "all" and a "signed up" list tab.
package com.nd.android.lesson.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.up91.android.edu.view.fragment.TabFragment;
import com.nd.up91.c1772.R;

/** Shown only while it is the current bottom tab, like the app's own tab pages. */
public class LessonFragment extends TabFragment {
    private int currentTab;
    private TextView label;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        label = new TextView(getActivity());
        switchTab(currentTab);
        return label;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** 0: all courses, 1: the signed-up ones. */
    public void switchTab(int tab) {
        currentTab = tab;
        if (label != null) {
            label.setText(tab == 0 ? R.string.all : R.string.has_sign_up);
        }
    }
}
