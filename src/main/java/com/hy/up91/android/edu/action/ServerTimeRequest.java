/*
 * Fetches the server's clock in a BaseEntry envelope; a caller reads the string through
 * getData().getServerTime().
 */
package com.hy.up91.android.edu.action;

import com.google.gson.reflect.TypeToken;
import com.hy.up91.android.edu.base.BaseEntry;
import com.hy.up91.android.edu.service.model.module.ServerTime;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

/**
 * The server's current time.
 */
public class ServerTimeRequest implements Action<BaseEntry<ServerTime>> {

    @Override
    public BaseEntry<ServerTime> execute() throws Exception {
        // The anonymous TypeToken subclass keeps the nested generic type for Gson.
        return Http.get("/server-time", new TypeToken<BaseEntry<ServerTime>>() {
        }.getType());
    }
}
