package com.hy.up91.android.edu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A bottom tab's page. The home page adds the tabs' pages to one container without a pager, so a page's view shows
 * only while it is the current tab.
 */
public abstract class TabFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
