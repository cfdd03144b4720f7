package com.hy.up91.android.edu.action;

import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.hermes.assist.util.OnlineConfigUtil;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.Http;

import java.util.Map;

/**
 * The server's online config (switches such as "CourseMainCounsel"), stored for OnlineConfigUtil. Returns it as JSON.
 */
public class AppConfigRequest implements Action<String> {

    @Override
    public String execute() throws Exception {
        Map<String, String> config = Http.get("/app-config", new TypeToken<Map<String, String>>() {
        }.getType());
        OnlineConfigUtil.save(config);
        return Http.GSON.toJson(config);
    }
}
