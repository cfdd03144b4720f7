/*
 * Lists three localized labels, male, female and secret; a tap passes the chosen label text to the
 * hosting activity, which must implement OnSexSelectListener.
 */
package com.hy.up91.android.edu.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.up91.c1772.R;

/**
 * Male, female or secret; the chosen label goes to the page that shows the dialog.
 */
public class ModifySexFragmentDialog extends DialogFragment {

    public interface OnSexSelectListener {
        void onSexSelected(String sex);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The label text, not its index, is what the listener gets, so the activity has to map it
        // back itself.
        final String[] labels = {getString(R.string.male), getString(R.string.female), getString(R.string.secret)};
        // which is the tapped row, 0 to 2, matching the order of labels.
        return new AlertDialog.Builder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnSexSelectListener) getActivity()).onSexSelected(labels[which]);
            }
        }).create();
    }
}
