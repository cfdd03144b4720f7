// Stand-in for the maker's download engine: one download task, a row of its table.
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;

public class DownloadTask extends Model {
    private long taskId;
    /** The owner's "<userId>_..." tag. */
    private String extraData;
    /** A DownloadStatus name. */
    private String status;

    DownloadTask() {
    }

    public DownloadTask(long taskId, String extraData, DownloadStatus status) {
        this.taskId = taskId;
        this.extraData = extraData;
        this.status = status.name();
    }

    public long getTaskId() {
        return taskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status.name();
    }
}
