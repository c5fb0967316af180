/*
 * Routes Runnables onto the main looper through one shared Handler. runOnMainThread runs inline
 * when already on the main thread and posts otherwise. runOnMainThreadDelayed always posts, even
 * from the main thread, and removeMainThreadCallbacks cancels pending posts of that same Runnable
 * instance.
 */
package ctrip.android.devtool.websocket;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void removeMainThreadCallbacks(Runnable runnable) {
        getInstance().mainHandler.removeCallbacks(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getInstance().mainHandler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(long time, Runnable runnable) {
        getInstance().mainHandler.postDelayed(runnable, time);
    }
}
