/*
 * Fetches one page of messages inside a BaseEntry envelope. The five constructor values are the
 * whole query: they are stored once and sent unchanged as named parameters on each execute. The
 * caller chooses the category, the source, the cursor and the page position and size; the class
 * checks none of them.
 */
package com.hy.up91.android.edu.action;

import com.google.gson.reflect.TypeToken;
import com.hy.up91.android.edu.base.BaseEntry;
import com.hy.up91.android.edu.service.model.Message;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

/**
 * One page of the signed-in user's messages, with the server's total.
 */
public class MessageListRequest implements Action<BaseEntry<Message>> {
    /**
     * Final, so a request object always asks for the same page; a later page needs a new object.
     */
    private final int category, sourceId, cursorId, pageIndex, pageSize;

    public MessageListRequest(int category, int sourceId, int cursorId, int pageIndex, int pageSize) {
        this.category = category;
        this.sourceId = sourceId;
        this.cursorId = cursorId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public BaseEntry<Message> execute() throws Exception {
        // The anonymous TypeToken keeps the nested generic type BaseEntry<Message> for Gson.
        return Http.get("/messages", new TypeToken<BaseEntry<Message>>() {
        }.getType(), "category", category, "sourceId", sourceId, "cursorId", cursorId,
                "pageIndex", pageIndex, "pageSize", pageSize);
    }
}
