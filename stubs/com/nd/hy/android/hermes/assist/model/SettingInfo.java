// Stand-in for the maker's hermes assist library: the user's settings (live reminders, downloads on mobile data).
package com.nd.hy.android.hermes.assist.model;

public class SettingInfo {
    private boolean remind = true;
    private boolean allowDownloadRes;

    public boolean isRemind() {
        return remind;
    }

    public boolean isAllowDownloadRes() {
        return allowDownloadRes;
    }
}
