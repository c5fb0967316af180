/*
 * Runs tasks on a shared background pool or posts them to the main thread through one Handler;
 * both are created on first use.
 */
package ui.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadUtils2 {

    private static ScheduledExecutorService executor;

    /**
     * Synchronized so only one pool of ten threads is created; it is used only through execute,
     * never with a schedule.
     */
    private static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(10);
        }
        return executor;
    }

    private static Handler mainHandler;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread posts them.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void postDelayedInternal(Runnable task, long delay) {
        getMainHandler().postDelayed(task, delay);
    }

    public static void runOnMainThread(Runnable task) {
        getMainHandler().post(task);
    }

    public static void runOnBackground(Runnable task) {
        getExecutor().execute(task);
    }

    /**
     * A zero delay still queues the task, so it runs on a later pass of the main loop even when
     * the caller is already on the main thread.
     */
    public static void post3(Runnable runnable) {
        postDelayedInternal(runnable, 0);
    }

    /**
     * The delay is in milliseconds, as for Handler.postDelayed.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        postDelayedInternal(runnable, delay);
    }

}
