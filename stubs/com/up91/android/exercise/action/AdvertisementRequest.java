// Stand-in for the maker's exercise library: asks the server for the ads of one slot and kind.
package com.up91.android.exercise.action;

import com.nd.hy.android.hermes.assist.model.Advertisement;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

public class AdvertisementRequest implements Action<Advertisement> {
    private final int type;
    private final int location;
    private final int count;
    private final boolean enabled;
    private final int kind;

    public AdvertisementRequest(int type, int location, int count, boolean enabled, int kind) {
        this.type = type;
        this.location = location;
        this.count = count;
        this.enabled = enabled;
        this.kind = kind;
    }

    public Advertisement execute() throws Exception {
        return Http.get("/ads", Advertisement.class, "type", type, "location", location, "count", count,
                "enabled", enabled, "kind", kind);
    }
}
