package com.lzy.okgo.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for OkGo's response cache, kept in memory per process: getInstance() is the instance,
 * remove(key) removes an entry.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public void put(String key, byte[] body) {
        entries.put(key, new Object[]{body, System.currentTimeMillis()});
    }

    /** The stored body, or null when none is stored or it is older than cacheTime (ms, > 0). */
    public byte[] get(String key, long cacheTime) {
        Object[] entry = entries.get(key);
        if (entry == null || (cacheTime > 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime)) {
            return null;
        }
        return (byte[]) entry[0];
    }
}
