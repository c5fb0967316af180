/*
 * Holds one process-wide pool of four fixed threads. Tasks beyond four wait in the queue until a
 * thread is free, and nothing here shuts the pool down.
 */
package ctrip.foundation.util.threadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared worker pool for one-off tasks. */
public class TaskController {
    private static final TaskController INSTANCE = new TaskController();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    public static TaskController get() { return INSTANCE; }

    public void executeRunnableOnThread(Runnable r) { pool.execute(r); }
}
