// Stand-in for the maker's error-log upload: the settings are kept; errors go to the log.
package com.nd.hy.android.error.log;

import android.util.Log;

public class ErrorLogManager {
    private static final ErrorLogManager instance = new ErrorLogManager();
    private final Config config = new Config();

    public static ErrorLogManager getInstance() {
        return instance;
    }

    public void init(String appId, String uploadUrl, int type, String userId, String userName) {
        Log.i("ErrorLog", "app " + appId + " user " + userId + " " + userName + " -> " + uploadUrl);
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private boolean debug;

        public void setDebug(boolean debug) {
            this.debug = debug;
        }
    }
}
