// Stand-in for the backend's message and course-purchase endpoints: paged per-user messages, mark-read, purchase check.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(final StubServer s) {
        // One page of the user's messages; totalCount counts all of them.
        s.route("GET /messages", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                List<JsonObject> rows = s.rowsOf("messages", r.uid);
                Map<String, Object> page = new HashMap<>();
                page.put("totalCount", rows.size());
                page.put("items", StubServer.page(rows, r.intParam("pageIndex", 0), r.intParam("pageSize", 20)));
                return StubServer.entry(page);
            }
        });
        s.route("POST /messages/read", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                for (JsonObject row : s.rowsOf("messages", r.uid)) {
                    if (row.get("id").getAsInt() == r.intParam("id", 0)) {
                        row.addProperty("hasRead", true);
                        return StubServer.entry(true);
                    }
                }
                throw new StubServer.Fail(404, "no such message");
            }
        });
        // Purchase (sign-up) check: true only for courses in the user's "purchases".
        s.route("GET /courses/check", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                for (JsonObject row : s.rowsOf("purchases", r.uid)) {
                    if (row.get("courseId").getAsLong() == Long.parseLong(r.params.get("courseId"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Test API: the user has bought the course. */
    public static void markPurchased(StubServer s, long uid, long courseId) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("courseId", courseId);
        synchronized (s) {
            s.state().getAsJsonArray("purchases").add(row);
        }
    }
}
