/*
 * Turns a throwable into its full stack trace text, or an empty string for null.
 */
package ctrip.foundation.util;

import android.util.Log;

/** Exception text for logs. */
public class ExceptionUtil {
    public static String getExceptionDetailInfor(Throwable t) {
        return t == null ? "" : Log.getStackTraceString(t);
    }
}
