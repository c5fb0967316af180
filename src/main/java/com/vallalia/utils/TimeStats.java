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

    /** Decompiled stand-ins for literal constants; each returns its number. */
    public static int constantInt2() {
        return 2;
    }

    public static int constantInt4() {
        return 4;
    }

    public static int constantInt5() {
        return 5;
    }

    public static int constantInt7() {
        return 7;
    }

    /** Marks a spot where nothing is done (a swallowed failure); it does nothing by name. */
    public static void noOpVoid4() {
    }

    private static String caller() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        return st.length > 2 ? st[2].toString() : "?";
    }
}
