/*
 * Builds a two-button alert from three strings kept in the fragment's arguments. newInstance
 * stores them and onCreateDialog reads them back each time the dialog is built. Only the positive
 * button reaches the listener registered through setOnConfirmListener.
 */
package com.hy.up91.android.edu.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.up91.c1772.R;

/**
 * A question with a confirm and a cancel button; confirm calls the listener.
 */
public class NotifyDialogFragment extends DialogFragment {
    /**
     * Held in a field, not in the arguments, so a fragment the system recreates comes back with no
     * listener, and confirm then does nothing.
     */
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * The keys "title", "message" and "confirm" must match the ones onCreateDialog reads.
     */
    public static NotifyDialogFragment newInstance(String title, String message, String confirm) {
        NotifyDialogFragment dialog = new NotifyDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm", confirm);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel gets no listener, so pressing it only closes the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(getArguments().getString("confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Covers a dialog shown without setOnConfirmListener, or one rebuilt after
                        // recreation.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).create();
    }
}
