// Stand-in for the app's backend server: a small HTTP+JSON server on 127.0.0.1 with in-memory state loaded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final String SEED = "stubs/backend/seed.json";
    static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<>();
    private JsonObject state;
    private HttpServer http;

    /** One endpoint: gets the request, returns what is sent back as JSON. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** Answers the request with an error status and message. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class Request {
        public final long uid;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;

        Request(String query, byte[] body) throws Exception {
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            this.uid = Long.parseLong(params.containsKey("uid") ? params.get("uid") : "0");
            this.body = body;
        }

        public int intParam(String name, int otherwise) {
            return params.containsKey(name) ? Integer.parseInt(params.get(name)) : otherwise;
        }

        public JsonObject json() {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    public StubServer() throws Exception {
        load(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        HistoryRoutes.register(this);
        MessageRoutes.register(this);
        ProfileRoutes.register(this);
        HomeRoutes.register(this);
    }

    /** Replaces the whole state with the given seed JSON. */
    public synchronized void load(String seedJson) {
        state = GSON.fromJson(seedJson, JsonObject.class);
    }

    public synchronized JsonObject state() {
        return state;
    }

    /** The rows of one list of the state that belong to the user, in seed order. */
    public synchronized List<JsonObject> rowsOf(String list, long uid) {
        return rowsWhere(list, "uid", uid);
    }

    /** The rows of one list of the state whose field has the value, in seed order. */
    public synchronized List<JsonObject> rowsWhere(String list, String field, long value) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = state.getAsJsonArray(list);
        if (all != null) {
            for (JsonElement row : all) {
                if (row.getAsJsonObject().get(field).getAsLong() == value) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    /** The rows of page pageIndex (from 0) of the given size; none past the end. */
    static <T> List<T> page(List<T> rows, int pageIndex, int size) {
        int from = Math.min(rows.size(), pageIndex * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The answer's usual wrapping: the payload under "data". */
    static Map<String, Object> entry(Object data) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("data", data);
        return entry;
    }

    /** The seed's user with that name, or a 404. */
    public synchronized JsonObject user(String userName) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        throw new Fail(404, "no such user");
    }

    /** Registers the handler for "METHOD /path". */
    public void route(String methodAndPath, Route route) {
        routes.put(methodAndPath, route);
    }

    public StubServer start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) {
        int status = 200;
        Object answer;
        try {
            Route route = routes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            if (route == null) {
                throw new Fail(404, "no route " + exchange.getRequestURI().getPath());
            }
            Request request = new Request(exchange.getRequestURI().getRawQuery(), exchange.getRequestBody().readAllBytes());
            synchronized (this) {
                answer = route.handle(request);
            }
        } catch (Fail fail) {
            status = fail.status;
            answer = message(fail.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = message(String.valueOf(e));
        }
        try {
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }
}
