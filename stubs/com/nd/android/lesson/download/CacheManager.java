// Stand-in for the maker's lesson library: prepares the course download cache (its folder) for the download engine.
package com.nd.android.lesson.download;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.File;

public final class CacheManager {
    private CacheManager() {
    }

    public static void init() {
        new File(AppContextUtil.getContext().getFilesDir(), "course_cache").mkdirs();
    }
}
