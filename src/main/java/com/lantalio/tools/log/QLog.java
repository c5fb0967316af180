package com.lantalio.tools.log;

import android.util.Log;

/** The hybrid framework's log (logcat, tag "QLog"). */
public class QLog {
    private static final String TAG = "QLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
