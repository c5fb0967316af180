/*
 * Sends Runnables to three places: a Handler on the main looper, a cached background pool that
 * adds threads as needed, and a HandlerThread created on first use for delays. Delayed background
 * work waits on the timer thread and is then submitted to the pool, so the timer thread only times
 * it and never runs the task.
 */
package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the main thread, a background pool or a timer thread. */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static Handler timerHandler;

    public static Handler getMainHandler() { return mainHandler; }

    public static boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }

    public static boolean isInMainThread() { return isMainThread(); }

    public static void runOnUiThread(Runnable r) {
        // Called on the main thread, the task runs before this method returns; from any other
        // thread it is queued, so ordering depends on the caller's thread.
        if (isMainThread()) r.run(); else mainHandler.post(r);
    }

    /**
     * Unlike the form without a delay, this always posts, even when called on the main thread.
     */
    public static void runOnUiThread(Runnable r, long delayMillis) { mainHandler.postDelayed(r, delayMillis); }

    public static void runOnMainThread(Runnable r) { runOnUiThread(r); }

    public static void post(Runnable r) { mainHandler.post(r); }

    public static void postDelayed(Runnable r, long delayMillis) { mainHandler.postDelayed(r, delayMillis); }

    /**
     * Removes only pending main-handler posts of this exact Runnable; work posted to the timer
     * thread is not touched.
     */
    public static void removeCallback(Runnable r) { mainHandler.removeCallbacks(r); }

    public static void runOnBackgroundThread(Runnable r) { background.execute(r); }

    /** Runs r on the background pool after delayMillis (at once when it is 0 or less). */
    public static void runOnBackgroundThread(final Runnable r, long delayMillis) {
        if (delayMillis <= 0) {
            background.execute(r);
        } else {
            runOnTimerThread(() -> background.execute(r), delayMillis);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one timer thread.
     */
    public static synchronized void runOnTimerThread(Runnable r, long delayMillis) {
        if (timerHandler == null) {
            HandlerThread t = new HandlerThread("ctrip-timer");
            t.start();
            // getLooper waits until the started thread has its looper ready, which is why start()
            // must come first.
            timerHandler = new Handler(t.getLooper());
        }
        timerHandler.postDelayed(r, delayMillis);
    }

    public static String getStackTraceString(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        if (trace != null) for (StackTraceElement e : trace) sb.append(e).append('\n');
        return sb.toString();
    }
}
