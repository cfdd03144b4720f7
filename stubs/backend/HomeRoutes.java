// Stand-in for the backend's home-screen endpoints: courses, server time, online config, ads, lesson lists, counsel id.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(final StubServer s) {
        s.route("GET /courses", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return s.rowsOf("courses", r.uid);
            }
        });
        s.route("GET /server-time", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                JsonObject time = new JsonObject();
                long now = System.currentTimeMillis() + s.state().get("clockOffsetMs").getAsLong(); // the server's clock
                time.addProperty("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)));
                return StubServer.entry(time);
            }
        });
        s.route("GET /app-config", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return s.state().get("onlineConfig");
            }
        });
        s.route("GET /ads", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                List<JsonObject> items = s.rowsWhere("ads", "kind", r.intParam("kind", 0));
                JsonObject ad = new JsonObject();
                ad.add("items", StubServer.GSON.toJsonTree(items.subList(0, Math.min(items.size(), r.intParam("count", 10)))));
                return ad;
            }
        });
        s.route("GET /lesson/special-courses", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return s.rowsWhere("specialCourses", "projectId", r.intParam("projectId", 0));
            }
        });
        s.route("GET /lesson/recommended", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                List<JsonObject> courses = s.rowsWhere("recommendedCourses", "appType", r.intParam("appType", 0));
                courses.sort(new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
                    }
                });
                JsonObject page = new JsonObject();
                page.add("items", StubServer.GSON.toJsonTree(StubServer.page(courses, r.intParam("pageNo", 1) - 1, r.intParam("pageSize", 10))));
                return page;
            }
        });
        s.route("GET /lesson/setting", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                List<JsonObject> settings = s.rowsWhere("lessonSettings", "lessonType", r.intParam("lessonType", 0));
                if (settings.isEmpty()) {
                    throw new StubServer.Fail(404, "no such lesson type");
                }
                return settings.get(0);
            }
        });
        s.route("GET /counsel/user-id", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                List<JsonObject> rows = s.rowsOf("counsel", r.uid);
                if (rows.isEmpty()) {
                    throw new StubServer.Fail(404, "no counsel id");
                }
                return rows.get(0);
            }
        });
    }
}
