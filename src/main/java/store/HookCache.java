package store;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of guarded system calls kept for a while, so that a hook asks the system only once per
 * lifetime. put takes the lifetime in seconds; get gives null for a missing or expired entry.
 */
public final class HookCache {
    private static final HookCache INSTANCE = new HookCache();
    private final ConcurrentHashMap<String, Object[]> entries = new ConcurrentHashMap<>();

    private HookCache() {
    }

    public static HookCache getInstance() {
        return INSTANCE;
    }

    public static HookCache instance() {
        return INSTANCE;
    }

    public String get(String key) {
        Object[] e = entries.get(key);
        if (e == null) return null;
        if (SystemClock.elapsedRealtime() > (Long) e[1]) {
            entries.remove(key, e);
            return null;
        }
        return (String) e[0];
    }

    public void put(String key, String value, int lifetimeSeconds) {
        if (key == null || value == null) return;
        entries.put(key, new Object[]{value, SystemClock.elapsedRealtime() + lifetimeSeconds * 1000L});
    }
}
