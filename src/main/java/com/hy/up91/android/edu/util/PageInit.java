/*
 * Creates the reminder notification channel on API 26 and above; on older versions there are no
 * channels and init does nothing. Callers run init before building a notification on
 * REMIND_CHANNEL.
 */
package com.hy.up91.android.edu.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.c1772.R;

/**
 * Sets up what the app's pages share: the notification channel their reminders are shown in.
 */
public final class PageInit {
    public static final String REMIND_CHANNEL = "remind";

    private PageInit() {
    }

    /**
     * Calling this again is harmless: recreating an existing channel with the same id adds no
     * second channel, so callers can run it before each notification.
     */
    public static void init() {
        if (Build.VERSION.SDK_INT >= 26) {
            Context context = AppContextUtil.getContext();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(REMIND_CHANNEL, context.getString(R.string.pi_remind_channel),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
