package com.hy.up91.android.edu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.hy.up91.android.edu.base.Config;
import com.nd.hy.android.hermes.assist.AssistModule;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Test and start helper: the stand-in server on Config's port, the demo user, a device's media store, and waiting
 * for the main thread.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the stand-in server with its seed data, signs in the user of that name and installs {@link NoMedia}. */
    public static StubServer start(String userName) throws Exception {
        Robolectric.setupContentProvider(NoMedia.class, MediaStore.AUTHORITY);
        StubServer server = new StubServer().start(Config.SERVER_PORT);
        JsonObject user = server.user(userName);
        AssistModule.INSTANCE.signIn(user.get("userId").getAsLong(), userName, user.get("courseId").getAsInt(),
                user.get("accessToken").getAsString());
        return server;
    }

    /** Runs the main looper until the condition holds (requests finish off the main thread), at most 5 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in 5 s");
    }

    /** Runs the main looper for about 300 ms, for answers that leave nothing to wait for. */
    public static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stand-in for a device's media store holding no pictures: a delete matches nothing and returns 0 (the host's
     * own media store throws when a delete matches nothing).
     */
    public static class NoMedia extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
