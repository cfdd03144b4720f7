// Stand-in for the maker's download engine: the states of a download task.
package com.nd.hy.android.download.core.data.model;

public enum DownloadStatus {
    STATUS_WAITING,
    STATUS_PAUSE_FOR_SHUTDOWN
}
