/*
 * Wraps android.util.Log with a fixed default tag, printf-style formatting and a seconds clock.
 * Every overload ends in one Log.d/i/v/w/e call, and some e overloads call other e overloads. The
 * Throwable forms pass the exception along so its stack trace is logged.
 */
package com.vallalia.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * The framework's log: Android's log with a default tag, format arguments and a seconds clock for
 * behaviour logs.
 */
public class QLog {
    private static final String TAG = "qunar";
    /**
     * Taken when the class is first initialised, so getSecond counts from the first use of QLog.
     * elapsedRealtime is monotonic, so wall-clock changes don't shift it.
     */
    private static final long START = SystemClock.elapsedRealtime();

    /** Whole seconds since the app process started logging. */
    public static long getSecond() {
        // Integer division truncates, so 2999 ms gives 2.
        return (SystemClock.elapsedRealtime() - START) / 1000;
    }

    private static String format(String message, Object... args) {
        // Formatting runs only with a non-null message and at least one argument, so a '%' in a
        // message without arguments is logged as written; format("n=%d", 3) gives "n=3".
        return args == null || args.length == 0 || message == null ? String.valueOf(message) : String.format(message, args);
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void v(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String message) {
        // This overload logs under the tag "QLog", not the default TAG.
        e("QLog", message);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String tag, Throwable e) {
        e(tag, String.valueOf(e), e);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }
}
