// Stand-in for the maker's lesson library: the course tab, with an "all" and a "signed up" list tab.
package com.nd.android.lesson.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1772.R;

public class LessonFragment extends Fragment {
    private int currentTab;
    private TextView label;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        label = new TextView(getActivity());
        switchTab(currentTab);
        return label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
    }

    /** Shown only while it is the current bottom tab. */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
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
