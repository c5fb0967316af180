package com.vallalia.im.base.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread. Tasks may carry an id, so all tasks of that id can be cancelled,
 * and a serial name, so tasks of the same serial run one after another.
 */
public final class BackgroundExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Map<String, ExecutorService> serials = new HashMap<>();
    private static final Map<String, List<Future<?>>> tasksById = new HashMap<>();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        execute(runnable, null, null);
    }

    public static synchronized void execute(Runnable runnable, String id, String serial) {
        ExecutorService executor = pool;
        if (serial != null) {
            executor = serials.get(serial);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
                serials.put(serial, executor);
            }
        }
        Future<?> future = executor.submit(runnable);
        if (id != null) {
            List<Future<?>> tasks = tasksById.get(id);
            if (tasks == null) {
                tasks = new ArrayList<>();
                tasksById.put(id, tasks);
            }
            for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            tasks.add(future);
        }
    }

    /** Cancels the tasks of the id not yet finished; running ones are interrupted if asked. */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        List<Future<?>> tasks = tasksById.remove(id);
        if (tasks != null) {
            for (Future<?> task : tasks) {
                task.cancel(mayInterruptIfRunning);
            }
        }
    }
}
