// Stand-in for the backend's profile endpoints: each user's profile, its updates, and uploaded avatars served back by URL.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hy.up91.android.edu.base.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(final StubServer s) {
        final List<byte[]> avatars = new ArrayList<>();
        s.route("GET /profile", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return profile(s, r.uid);
            }
        });
        s.route("POST /profile", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                JsonObject profile = profile(s, r.uid);
                for (Map.Entry<String, JsonElement> field : r.json().entrySet()) {
                    if (!field.getKey().equals("uid") && !field.getKey().equals("userName")) {
                        profile.add(field.getKey(), field.getValue());
                    }
                }
                return true;
            }
        });
        s.route("POST /avatar", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                if (r.body.length == 0) {
                    throw new StubServer.Fail(400, "empty picture");
                }
                avatars.add(r.body);
                String url = Config.SERVER_URL + "/avatar?id=" + avatars.size();
                profile(s, r.uid).addProperty("imageUrl", url);
                return url;
            }
        });
        s.route("GET /avatar", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                int id = r.intParam("id", 0);
                if (id < 1 || id > avatars.size()) {
                    throw new StubServer.Fail(404, "no such picture");
                }
                return avatars.get(id - 1);
            }
        });
    }

    private static JsonObject profile(StubServer s, long uid) {
        List<JsonObject> rows = s.rowsOf("profiles", uid);
        if (rows.isEmpty()) {
            throw new StubServer.Fail(404, "no profile");
        }
        return rows.get(0);
    }
}
