// Stand-in for the maker's download engine: reads download tasks from their table.
package com.nd.hy.android.download.core.data.dao;

import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.List;

public final class DownloadTaskDao {
    private DownloadTaskDao() {
    }

    public static List<DownloadTask> query(String where, Object[] args) {
        return new Select().from(DownloadTask.class).where(where, args).execute();
    }
}
