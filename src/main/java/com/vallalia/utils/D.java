package com.vallalia.utils;

import android.util.Log;

/** Debug trace marks: each call logs the class, method and line that made it. */
public class D {

    private static final String TAG = "D";

    private static String caller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 VM stack frame, 1 getStackTrace, 2 caller(), 3 the D method, 4 the code that called it
        StackTraceElement e = stack.length > 4 ? stack[4] : stack[stack.length - 1];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }

    public static void i() {
        Log.i(TAG, caller());
    }

    public static void w() {
        Log.w(TAG, caller());
    }

    public static void e() {
        Log.e(TAG, caller());
    }

    /** Logs the whole call path to here. */
    public static void trace() {
        Log.d(TAG, caller(), new Throwable("trace"));
    }
}
