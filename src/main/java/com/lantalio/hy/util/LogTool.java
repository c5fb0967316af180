/*
 * Sends hybrid-side log lines to logcat; String.valueOf turns a null message into the text "null",
 * so Log never gets null.
 */
package com.lantalio.hy.util;

import android.util.Log;

/** The hybrid side's log (logcat). */
public class LogTool {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
