package com.hy.up91.android.edu.view.stickylist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the sticky-headers list of se.emilsjolander.stickylistheaders, used in layouts.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
