// Stand-in for the maker's hermes assist library: the settings stored under a per-user key (null when never saved).
package com.nd.hy.android.hermes.assist.setting;

import com.nd.hy.android.commons.cache.ObjectCache;
import com.nd.hy.android.hermes.assist.model.SettingInfo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public final class SettingInfoStore {
    private SettingInfoStore() {
    }

    private static ObjectCache<String, SettingInfo> cache() {
        return new ObjectCache<>(AppContextUtil.getContext(), "SETTING_INFO", SettingInfo.class);
    }

    public static SettingInfo get(String key) {
        return cache().get(key);
    }
}
