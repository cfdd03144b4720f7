// Stand-in for the maker's commons library: named events delivered on the main thread to @ReceiveEvents methods.
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventBus {
    private static final List<Object> receivers = new ArrayList<>();
    private static final Map<String, Object> sticky = new LinkedHashMap<>();
    private static final Object NO_DATA = new Object();

    private EventBus() {
    }

    public static synchronized void register(Object receiver) {
        receivers.add(receiver);
        for (Map.Entry<String, Object> event : new ArrayList<>(sticky.entrySet())) {
            deliver(receiver, event.getKey(), event.getValue());
        }
    }

    public static synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public static void post(String name) {
        post(name, NO_DATA);
    }

    public static void post(final String name, final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    post(name, data);
                }
            });
            return;
        }
        List<Object> targets;
        synchronized (EventBus.class) {
            targets = new ArrayList<>(receivers);
        }
        for (Object receiver : targets) {
            deliver(receiver, name, data);
        }
    }

    public static void postSticky(String name) {
        postSticky(name, NO_DATA);
    }

    /** Delivers now and keeps the event for receivers that register later. */
    public static void postSticky(String name, Object data) {
        synchronized (EventBus.class) {
            sticky.put(name, data);
        }
        post(name, data);
    }

    public static synchronized void clearStickyEvents(String... names) {
        for (String name : names) {
            sticky.remove(name);
        }
    }

    private static void deliver(Object receiver, String name, Object data) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                ReceiveEvents ann = method.getAnnotation(ReceiveEvents.class);
                if (ann == null || !Arrays.asList(ann.name()).contains(name)) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, data == NO_DATA ? null : data);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("event " + name + " failed in " + method, e);
                }
            }
        }
    }
}
