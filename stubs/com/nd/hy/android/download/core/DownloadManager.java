// Stand-in for the maker's download engine: tasks are rows whose state it moves (logged); no bytes are fetched.
package com.nd.hy.android.download.core;

import android.util.Log;

import com.nd.hy.android.download.core.data.dao.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;

public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private boolean wifiOnly;
    private boolean pauseOnMobile;
    private boolean dispatchEnabled = true;

    public static DownloadManager getInstance() {
        return instance;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        Log.i("Download", "wifi only " + wifiOnly);
    }

    public void setPauseOnMobile(boolean pauseOnMobile) {
        this.pauseOnMobile = pauseOnMobile;
        Log.i("Download", "pause on mobile " + pauseOnMobile);
    }

    public void setDispatchEnabled(boolean dispatchEnabled) {
        this.dispatchEnabled = dispatchEnabled;
    }

    /** A task paused by a shutdown waits again. */
    public void resume(long taskId) {
        Log.i("Download", "resume " + taskId + (dispatchEnabled ? "" : ", dispatch off"));
        for (DownloadTask task : DownloadTaskDao.query("taskId = ? AND status = ?",
                new Object[]{taskId, DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN.name()})) {
            task.setStatus(DownloadStatus.STATUS_WAITING);
            task.save();
        }
    }

    /** Shuts the engine down: waiting tasks are paused for the shutdown, to be resumed on the next start. */
    public void release() {
        for (DownloadTask task : DownloadTaskDao.query("status = ?", new Object[]{DownloadStatus.STATUS_WAITING.name()})) {
            task.setStatus(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
            task.save();
        }
    }
}
