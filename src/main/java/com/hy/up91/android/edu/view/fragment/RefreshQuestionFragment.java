package com.hy.up91.android.edu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1772.R;

/**
 * The question tab (the exercises live in another library; this page only names itself).
 */
public class RefreshQuestionFragment extends TabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView label = new TextView(getActivity());
        label.setText(R.string.question_bank);
        return label;
    }
}
