package com.hy.up91.android.edu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.hy.up91.android.edu.base.Config;
import com.nd.hy.android.hermes.assist.AssistModule;

import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Test and start helper: the stand-in server on Config's port, the demo user, and waiting for the main thread. */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the stand-in server with its seed data and signs in the user of that name. */
    public static StubServer start(String userName) throws Exception {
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
}
