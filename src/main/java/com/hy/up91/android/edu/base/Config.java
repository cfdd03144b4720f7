package com.hy.up91.android.edu.base;

/**
 * App-wide settings. SERVER_URL is the one setting that points every request at the backend.
 */
public class Config {
    public static final int SERVER_PORT = Integer.getInteger("server.port", 18091);
    public static final String SERVER_URL = "http://127.0.0.1:" + SERVER_PORT;

    public static final String PACKAGE_ID = "p1772";
    public static final boolean IS_ALL = false;
    public static final boolean IS_KJ = false;
    public static final String APP_ID = "1772";
    public static final String BUGLY_APP_ID = "1772";
    public static final String SITE_ID = "edu_1772";
    public static final String SDK_KEY = "edu_1772_key";
    public static final String HOME_PAGE_URL = SERVER_URL + "/home";
    public static final String SHARE_URI = SERVER_URL + "/download";
    public static final String VIDEO_ERROR_UPLOAD_URL = SERVER_URL + "/error-log";

    /** The numeric part of PACKAGE_ID, as messages carry it. */
    public static int getPackageId() {
        return Integer.parseInt(PACKAGE_ID.substring(1));
    }
}
