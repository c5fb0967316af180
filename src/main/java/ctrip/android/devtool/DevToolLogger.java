/*
 * Sends a dev-tool message to CTLogUtil as info when no throwable is given. With a throwable it
 * logs the message and the stack trace as two separate errors.
 */
package ctrip.android.devtool;

import android.util.Log;

import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;

public class DevToolLogger {
    public static void printLog(String message) {
        printLog(message, null);
    }

    public static void printLog(String message, Throwable throwable) {
        // The Android log copy is written only when logging is enabled and an exception is
        // present.
        if (LogUtil.isCanShowLog && throwable != null) {
            Log.e("DevToolLogger", message, throwable);
        }
        if (throwable != null) {
            CTLogUtil.logError("DevToolLogger", message);
            CTLogUtil.logError("DevToolLogger", Log.getStackTraceString(throwable));
        } else {
            CTLogUtil.logInfo("DevToolLogger", message);
        }
    }
}
