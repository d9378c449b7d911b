// Part of the OkGo 3 stand-in: the response cache, kept in memory for the life of the process.
package com.lzy.okgo.cache;

import java.util.HashMap;
import java.util.Map;

public final class CacheStore {
    private static final Map<String, Object[]> ENTRIES = new HashMap<>();

    private CacheStore() {
    }

    /** Returns the body cached under key, or null when there is none or it is older than cacheTime (-1: never old). */
    public static synchronized Object get(String key, long cacheTime) {
        Object[] entry = ENTRIES.get(key);
        if (entry == null) return null;
        long age = System.currentTimeMillis() - (Long) entry[1];
        if (cacheTime != -1 && age > cacheTime) {
            ENTRIES.remove(key);
            return null;
        }
        return entry[0];
    }

    public static synchronized void put(String key, Object body) {
        if (body == null) return;
        ENTRIES.put(key, new Object[]{body, System.currentTimeMillis()});
    }
}
