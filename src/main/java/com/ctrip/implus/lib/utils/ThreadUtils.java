/*
 * Sends work to the main looper or to an unbounded cached background pool, both shared across the
 * whole process.
 */
package com.ctrip.implus.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Main-thread and background execution for the IM kit. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable r) {
        // On the main thread the runnable runs synchronously, before this call returns; from any
        // other thread it is queued.
        if (isInMainThread()) r.run();
        else MAIN.post(r);
    }

    public static void runOnUiThread(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void runOnBackgroundThread(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnBackgroundThread(Runnable r, int delayMillis) {
        // The delay is timed on the main looper and the task only then goes to the background
        // pool, so a busy main thread also delays the background task.
        MAIN.postDelayed(() -> BACKGROUND.execute(r), delayMillis);
    }
}
