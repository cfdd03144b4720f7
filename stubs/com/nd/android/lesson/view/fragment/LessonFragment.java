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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(getActivity());
        label.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
        return label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        switchTab(currentTab);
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
        if (getView() != null) {
            ((TextView) getView()).setText(tab == 0 ? R.string.all : R.string.has_sign_up);
        }
    }
}
