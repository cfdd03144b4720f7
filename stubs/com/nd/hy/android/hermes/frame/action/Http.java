// Stand-in for the maker's hermes framework: the one HTTP+Gson helper every request uses to reach the backend.
package com.nd.hy.android.hermes.frame.action;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hy.up91.android.edu.base.Config;
import com.nd.hy.android.hermes.assist.AssistModule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class Http {
    public static final Gson GSON = new Gson();

    private Http() {
    }

    /** GET path?uid=..&k1=v1..; the JSON answer is read as type. */
    public static <T> T get(String path, Type type, Object... params) throws Exception {
        return call("GET", path, null, type, params);
    }

    /** POST of body as JSON (or raw bytes when body is a byte[]). */
    public static <T> T post(String path, Object body, Type type, Object... params) throws Exception {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : GSON.toJson(body).getBytes("UTF-8");
        return call("POST", path, bytes, type, params);
    }

    private static <T> T call(String method, String path, byte[] body, Type type, Object... params) throws Exception {
        StringBuilder url = new StringBuilder(Config.SERVER_URL).append(path)
                .append("?uid=").append(AssistModule.INSTANCE.getUserState().getUserId());
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int status = conn.getResponseCode();
        String text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
        if (status >= 400) {
            JsonObject error = GSON.fromJson(text, JsonObject.class);
            throw new RequestCallback.RequestError(error != null && error.has("message")
                    ? error.get("message").getAsString() : "HTTP " + status);
        }
        return GSON.fromJson(text, type);
    }

    private static String read(InputStream in) throws Exception {
        return in == null ? "" : new String(readAll(in), "UTF-8");
    }

    /** All the stream's bytes; the stream is closed. */
    public static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
