/*
 * Collects a province and a city in two text fields pre-filled from the arguments. On OK both
 * values are trimmed. If both are non-empty the hosting activity, which must implement
 * OnAreaSelectListener, gets three calls in a fixed order. If either is empty the dialog closes
 * without calling it.
 */
package com.hy.up91.android.edu.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.nd.up91.c1772.R;

/**
 * Province and city, pre-filled from the "province" and "city" arguments. Both must be given; the page that shows
 * the dialog gets each and then the area "province city".
 */
public class ModifyAreaFragmentDialog extends DialogFragment {

    public interface OnAreaSelectListener {
        void onProvinceSelected(String province);

        void onCitySelected(String city);

        void onAreaSelected(String area);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_modify_area, null);
        final EditText etProvince = (EditText) view.findViewById(R.id.et_province);
        final EditText etCity = (EditText) view.findViewById(R.id.et_city);
        // A missing argument gives null, which leaves the field empty.
        etProvince.setText(getArguments().getString("province"));
        etCity.setText(getArguments().getString("city"));
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.pi_area).setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming means a value made only of spaces counts as empty.
                        String province = etProvince.getText().toString().trim();
                        String city = etCity.getText().toString().trim();
                        // Example: "  Ontario " and "Ottawa" become "Ontario" and "Ottawa", and
                        // onAreaSelected gets "Ontario Ottawa".
                        if (!province.isEmpty() && !city.isEmpty()) {
                            // The listener is the activity at the time of the click, not one
                            // captured when the dialog was built.
                            OnAreaSelectListener listener = (OnAreaSelectListener) getActivity();
                            listener.onProvinceSelected(province);
                            listener.onCitySelected(city);
                            listener.onAreaSelected(province + " " + city);
                        }
                    }
                }).create();
    }
}
