package com.hy.up91.android.edu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1772.R;

/**
 * The purchase car tab, which some app variants show in place of the course tab.
 */
public class PurchaseCarFragment extends TabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(getActivity());
        label.setText(R.string.purchase_car);
        return label;
    }
}
