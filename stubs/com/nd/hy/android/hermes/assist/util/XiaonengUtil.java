// Stand-in for the maker's chat helper over the chat SDK (not served): set-up and started chats go to the log.
package com.nd.hy.android.hermes.assist.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.util.Log;

import cn.xiaoneng.e.j;

public final class XiaonengUtil {
    private static final String TAG = "Xiaoneng";
    private static j chatParams;

    private XiaonengUtil() {
    }

    /** The new-message sound; null when the device has none. */
    public static Ringtone getRingtone(Context context) {
        return RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    public static void init(Context context, String siteId, String sdkKey) {
        Log.i(TAG, "init " + siteId);
    }

    public static void login(String userId, String nick) {
        Log.i(TAG, "login " + userId + " " + nick);
    }

    public static void setChatParams(j params) {
        chatParams = params;
    }

    public static void startChat(Context context, String title) {
        Log.i(TAG, "chat " + title + " " + (chatParams == null ? null : chatParams.g));
    }
}
