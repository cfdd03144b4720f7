// Stand-in for the maker's hermes assist library: the online config the server last sent, kept in preferences.
package com.nd.hy.android.hermes.assist.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Map;

public final class OnlineConfigUtil {
    private OnlineConfigUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        return prefs().getString(key, null);
    }

    public static void save(Map<String, String> config) {
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
