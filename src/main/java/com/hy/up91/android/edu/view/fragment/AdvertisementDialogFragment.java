/*
 * Builds a plain list dialog from the Advertisement passed as argument, one row per item title. A
 * tap opens AdvertisementActivity with that item's title and link URL. The argument must be
 * present, since it is read without a check.
 */
package com.hy.up91.android.edu.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nd.hy.android.hermes.assist.model.Advertisement;
import com.nd.hy.android.hermes.assist.view.adactivty.AdvertisementActivity;

import java.util.List;

/**
 * Shows the items of the "advertisement" argument; tapping one opens its link in the in-app web page.
 */
public class AdvertisementDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click listener can reach the items; list index and dialog row index are the
        // same.
        final List<Advertisement.AdvertisementItem> items =
                ((Advertisement) getArguments().getSerializable("advertisement")).getItems();
        // titles[i] is items.get(i)'s title, so which in onClick indexes items directly; for
        // example, a tap on the third row opens items.get(2).
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        return new AlertDialog.Builder(getActivity()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The extras "title" and "url" are what AdvertisementActivity reads to show the
                // page.
                Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
                intent.putExtra("title", items.get(which).getTitle());
                intent.putExtra("url", items.get(which).getLinkUrl());
                startActivity(intent);
            }
        }).create();
    }
}
