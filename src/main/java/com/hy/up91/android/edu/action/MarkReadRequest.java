/*
 * Marks a message read with a POST that has an empty body; the message is named only by its
 * category and id parameters.
 */
package com.hy.up91.android.edu.action;

import com.google.gson.reflect.TypeToken;
import com.hy.up91.android.edu.base.BaseEntry;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

/**
 * Marks one message of the signed-in user read.
 */
public class MarkReadRequest implements Action<BaseEntry<Boolean>> {
    private final int category, id;

    public MarkReadRequest(int category, int id) {
        this.category = category;
        this.id = id;
    }

    @Override
    public BaseEntry<Boolean> execute() throws Exception {
        // The data travels in the parameters, so the body is a zero-length byte array; the Boolean
        // answer arrives inside a BaseEntry.
        return Http.post("/messages/read", new byte[0], new TypeToken<BaseEntry<Boolean>>() {
        }.getType(), "category", category, "id", id);
    }
}
