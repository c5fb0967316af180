/*
 * Process-wide registry that maps keys to fixed-size executors. All three methods synchronize on
 * the single instance, so creating, looking up and releasing a key do not race.
 */
package com.ctrip.implus.lib.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Named thread pools: created on demand, looked up and shut down by key. */
public class ThreadPoolHandler {
    private static final ThreadPoolHandler INSTANCE = new ThreadPoolHandler();
    private final Map<String, ExecutorService> executors = new HashMap<>();

    public static ThreadPoolHandler getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService generatorExecutor(String key, int threads) {
        ExecutorService e = executors.get(key);
        // A shut-down pool under the key is replaced, and thread counts below 1 are raised to 1.
        // The size of a live pool that already exists is left unchanged.
        if (e == null || e.isShutdown()) executors.put(key, e = Executors.newFixedThreadPool(Math.max(1, threads)));
        return e;
    }

    public synchronized boolean isContainsExecutor(String key) {
        ExecutorService e = executors.get(key);
        return e != null && !e.isShutdown();
    }

    public synchronized void release(String key) {
        // shutdownNow interrupts running tasks and drops queued ones. Removing the key makes the
        // next generatorExecutor call build a fresh pool.
        ExecutorService e = executors.remove(key);
        if (e != null) e.shutdownNow();
    }
}
