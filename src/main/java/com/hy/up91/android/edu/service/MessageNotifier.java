/*
 * Posts a system notification for a message and records its createTime in a private
 * SharedPreferences file, so that callers can skip messages already shown through hasNotified. The
 * record is written only after notify, so a failed notify leaves the message unrecorded. The two
 * methods share only that preferences file.
 */
package com.hy.up91.android.edu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.hy.up91.android.edu.service.model.Message;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.c1772.R;

/**
 * System notifications for messages; each message is notified once, remembered by its create time.
 */
public final class MessageNotifier {
    private static final String CHANNEL = "messages";

    private MessageNotifier() {
    }

    /**
     * The preferences file is opened from the application context, so every call sees the same
     * file whichever Context is passed to showNotification.
     */
    private static SharedPreferences prefs() {
        return AppContextUtil.getContext().getSharedPreferences("MESSAGE_NOTIFIED", Context.MODE_PRIVATE);
    }

    /**
     * Gives false for a createTime never stored. Two messages with the same createTime share one
     * key, so once one is notified the other also counts as notified.
     */
    public static boolean hasNotified(String createTime) {
        return prefs().getBoolean(createTime, false);
    }

    public static void showNotification(Context context, Message.MessageItem item) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs on each call; creating a channel that already exists with the same id adds no
        // second channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.mine_messages),
                NotificationManager.IMPORTANCE_DEFAULT));
        // The message id is the notification id, so a later notification for the same id replaces
        // the one shown.
        manager.notify(item.getId(), new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .build());
        // commit() writes the key before returning, so a hasNotified check right after this call
        // already sees true.
        prefs().edit().putBoolean(item.getCreateTime(), true).commit();
    }
}
