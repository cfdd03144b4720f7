// Stand-in for the maker's hermes assist library: start-up work of the first page (here: noting the app's version).
package com.nd.hy.android.hermes.assist.util;

import android.app.Activity;
import android.util.Log;

import com.nd.hy.android.commons.util.app.AppUtil;

public final class AppInitHelper {
    private AppInitHelper() {
    }

    public static void init(Activity activity) {
        Log.i("AppInitHelper", "started " + AppUtil.getVersionName(activity));
    }
}
