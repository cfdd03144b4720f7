/*
 * Opens the system content picker for an image when the dialog's view is tapped. The fragment
 * itself starts the picker, so the result comes back to its onActivityResult. That method posts
 * the picked Uri as "CHANGE_PHOTO" only for a successful result with data, and then dismisses the
 * dialog whatever the result.
 */
package com.hy.up91.android.edu.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.up91.c1772.R;

/**
 * Lets the user choose a picture; its Uri is posted as event "CHANGE_PHOTO". The dialog stays until the picker
 * answers, so the answer reaches it.
 */
public class ModifyAvartarFragmentDialog extends DialogFragment {
    /**
     * The request code that tells the picker's result apart in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View pick = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_modify_avatar, null);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, not the activity, so the result is delivered to this
                // fragment.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(pick).setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data posts nothing.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            EventBus.post("CHANGE_PHOTO", data.getData());
        }
        // The result can arrive after the host has saved its state, when a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }
}
