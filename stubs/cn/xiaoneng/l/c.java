// Stand-in for the chat SDK (not served): the entry point to the chat session (listener, logout, release, and what the chat server delivers).
package cn.xiaoneng.l;

import android.util.Log;

public class c {
    private static final Session session = new Session();

    public static Session a() {
        return session;
    }

    public static class Session {
        private d listener;

        /** Adds the listener of chat events. */
        public void a(d listener) {
            this.listener = listener;
        }

        /** Logs the user out of chat. */
        public void b() {
            Log.i("Xiaoneng", "logout");
        }

        /** Releases the session and its listener. */
        public void a() {
            listener = null;
        }

        /** In place of the chat server: the counsel's unread message count reaches the listener. */
        public void deliverUnreadCount(String xnUserId, String hisTime, String skillId, String xnNick, int amount) {
            if (listener != null) {
                listener.a(xnUserId, hisTime, skillId, xnNick, amount);
            }
        }

        /** In place of the chat server: a new message reaches the listener. */
        public void deliverMessage(boolean timely, String message, String pageUrl, String waitTime, String nick,
                                   long lastSentTime) {
            if (listener != null) {
                listener.a(timely, message, pageUrl, waitTime, nick, lastSentTime);
            }
        }
    }
}
