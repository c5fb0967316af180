package com.cyvabex.core.base;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times RN steps: signBegin(name, key) starts a timing, signEnd(key, data) ends it and hands the
 * name, the milliseconds and the data to the statistics implementation set at start.
 */
public final class YReactStaticsManager {

    /** Receives each finished timing. */
    public interface StaticsImpl {
        void onStatics(String name, long costMillis, JSONObject data);
    }

    private static final YReactStaticsManager INSTANCE = new YReactStaticsManager();
    private final Map<String, Object[]> running = new ConcurrentHashMap<>();
    private volatile StaticsImpl impl;

    private YReactStaticsManager() {
    }

    public static YReactStaticsManager getInstance() {
        return INSTANCE;
    }

    public void initStaticsImpl(StaticsImpl impl) {
        this.impl = impl;
    }

    public void signBegin(String name, String key) {
        running.put(key, new Object[]{name, System.currentTimeMillis()});
    }

    public void signEnd(String key, JSONObject data) {
        Object[] begun = running.remove(key);
        if (begun != null && impl != null) {
            impl.onStatics((String) begun[0], System.currentTimeMillis() - (Long) begun[1], data);
        }
    }
}
