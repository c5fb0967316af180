package com.vallalia.utils;

import android.os.SystemClock;
import android.util.Log;

/** Debug timing marks: mark logs the time since the previous mark, logError logs where a failure was caught. */
public final class TimeStats {

    private static final String TAG = "TimeStats";
    private static long last = SystemClock.elapsedRealtime();

    private TimeStats() {
    }

    public static synchronized void mark() {
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, caller() + " +" + (now - last) + "ms");
        last = now;
    }

    public static void logError() {
        Log.e(TAG, "error caught at " + caller());
    }

    private static String caller() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        return st.length > 2 ? st[2].toString() : "?";
    }
}
