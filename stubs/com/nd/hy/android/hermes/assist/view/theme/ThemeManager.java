// Stand-in for the maker's hermes assist library: the theme's flags, kept in preferences.
package com.nd.hy.android.hermes.assist.view.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    public static ThemeManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    public boolean getFlag(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
