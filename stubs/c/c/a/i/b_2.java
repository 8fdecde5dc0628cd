package c.c.a.i;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the HTTP client's response cache, kept in memory per process: i() is the instance,
 * b(key) removes an entry.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final Map<String, Object[]> entries = new ConcurrentHashMap<>();

    public static b_2 i() {
        return INSTANCE;
    }

    public void b(String key) {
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
