// Stand-in for the push SDK (not served): the device's push registration id, made once and kept in preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UmengRegistrar {
    private UmengRegistrar() {
    }

    /** Never null: the id is made on first call. */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (!prefs.contains("registrationId")) {
            prefs.edit().putString("registrationId", UUID.randomUUID().toString()).commit();
        }
        return prefs.getString("registrationId", "");
    }
}
