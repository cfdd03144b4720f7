// Stand-in for the maker's hermes framework: the application context, kept by HermesApp.
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;

public final class AppContextUtil {
    private static Context context;

    private AppContextUtil() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return context.getString(resId, args);
    }
}
