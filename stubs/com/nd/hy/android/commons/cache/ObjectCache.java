// Stand-in for the maker's commons library: a persistent key-value cache of objects (SharedPreferences + Gson).
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class ObjectCache<K, V> {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;
    private final Class<V> type;

    public ObjectCache(Context context, String name, Class<V> type) {
        this.prefs = context.getSharedPreferences("object_cache_" + name, Context.MODE_PRIVATE);
        this.type = type;
    }

    public V get(K key) {
        String json = prefs.getString(String.valueOf(key), null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** Stores the value under the key; null removes it. */
    public void put(K key, V value) {
        if (value == null) {
            prefs.edit().remove(String.valueOf(key)).commit();
        } else {
            prefs.edit().putString(String.valueOf(key), GSON.toJson(value)).commit();
        }
    }
}
