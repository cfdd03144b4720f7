/*
 * Fetches one page of history records, sending page and pageSize as named parameters exactly as
 * given.
 */
package com.hy.up91.android.edu.action;

import com.hy.up91.android.edu.service.model.HistoryRecord;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

/**
 * Asks the server for one page of the signed-in user's history records.
 */
public class HistoryRecordRequest implements Action<HistoryRecord> {
    /**
     * Both values are fixed when the request is built, so each request object always asks for the
     * same single page.
     */
    private final int page;
    private final int pageSize;

    public HistoryRecordRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public HistoryRecord execute() throws Exception {
        return Http.get("/history", HistoryRecord.class, "page", page, "pageSize", pageSize);
    }
}
