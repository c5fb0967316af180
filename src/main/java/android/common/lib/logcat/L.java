/*
 * Static logging helpers over android.util.Log with a shared default tag. Debug output can be
 * turned off globally, while warnings and errors are always written.
 */
package android.common.lib.logcat;

import android.util.Log;

/** Logcat facade of the common lib: tagged debug/warn/error logs. */
public class L {
    private static String tag = "IMPlus";
    private static boolean debug = true;
    private static android.content.Context context;

    public static void setContext(android.content.Context c) {
        context = c;
    }

    public static void setEnableDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String t) {
        // A null tag is ignored, and the previous one is kept.
        if (t != null) tag = t;
    }

    public static void d(String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String t, String msg) {
        if (debug) Log.d(t, String.valueOf(msg));
    }

    public static void d(String t, String format, Object... args) {
        // With no args the format string is logged verbatim, so a literal % in it is not parsed.
        // With args, a mismatched format throws from String.format.
        if (debug) Log.d(t, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String t, String msg) {
        Log.e(t, String.valueOf(msg));
    }

    public static void exception(Exception e) {
        Log.e(tag, "exception", e);
    }
}
