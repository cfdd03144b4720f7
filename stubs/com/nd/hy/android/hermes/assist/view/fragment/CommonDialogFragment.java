// Stand-in for the maker's hermes assist library: a title, a message and one or two buttons that call back the page.
package com.nd.hy.android.hermes.assist.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CommonDialogFragment extends DialogFragment {
    private boolean singleButton;
    private OnBtnClickListener listener;

    public interface OnBtnClickListener {
        void onLeftBtnCallBack();

        void onRightBtnCallBack();
    }

    public static CommonDialogFragment newInstance(String title, String message, String left, String right) {
        CommonDialogFragment dialog = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("left", left);
        args.putString("right", right);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(getArguments().getString("right"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onRightBtnCallBack();
                        }
                    }
                });
        if (!singleButton) {
            builder.setNegativeButton(getArguments().getString("left"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onLeftBtnCallBack();
                    }
                }
            });
        }
        return builder.create();
    }
}
