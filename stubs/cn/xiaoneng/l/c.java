// Stand-in for the chat SDK (not served): the entry point to the chat session (listener, logout, release).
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
    }
}
