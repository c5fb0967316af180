package com.vallalia.im.base.util;

import android.util.Log;

import com.vallalia.im.core.ImGlobals;

/**
 * Log of the IM module: debug lines only when ImGlobals.debugEnabled is on, errors always.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (ImGlobals.debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
