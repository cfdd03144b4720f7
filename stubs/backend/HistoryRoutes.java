// Stand-in for the app's backend: the user's history records, newest first, a page at a time.
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class HistoryRoutes {
    private HistoryRoutes() {
    }

    static void register(final StubServer s) {
        s.route("GET /history", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                List<JsonObject> rows = s.rowsOf("history", r.uid);
                rows.sort(Comparator.comparing((JsonObject row) -> row.get("time").getAsString()).reversed());
                JsonObject page = new JsonObject();
                page.addProperty("totalCount", rows.size());
                page.add("records", StubServer.GSON.toJsonTree(StubServer.page(rows, r.intParam("page", 0), r.intParam("pageSize", 20))));
                return page;
            }
        });
    }
}
