// Stand-in for the maker's hermes framework: the open pages, tracked by HermesApp.
package com.nd.hy.android.hermes.frame.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public enum PageManager {
    INSTANCE;

    private final List<Activity> pages = new ArrayList<>();

    public void add(Activity page) {
        pages.add(page);
    }

    public void remove(Activity page) {
        pages.remove(page);
    }

    /** Finishes every open page but those of the given class. */
    public void destroyExcept(Class<?> keep) {
        for (Activity page : new ArrayList<>(pages)) {
            if (!page.getClass().equals(keep)) {
                page.finish();
            }
        }
    }
}
