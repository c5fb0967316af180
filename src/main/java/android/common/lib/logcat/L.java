package android.common.lib.logcat;

import android.content.Context;
import android.util.Log;

/**
 * Log facade of the IM kit: one tag for the whole kit (setTag), debug and warning lines only when
 * debugging is enabled, errors and exceptions always.
 */
public final class L {
    private static String tag = "L";
    private static boolean enableDebug;
    private static Context context;

    private L() {
    }

    public static void setTag(String t) {
        tag = t;
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static void setEnableDebug(boolean enable) {
        enableDebug = enable;
    }

    public static void d(String msg) {
        if (enableDebug) Log.d(tag, String.valueOf(msg));
    }

    /** The message is a format string when args are given. */
    public static void d(String subTag, String msg, Object... args) {
        if (enableDebug) Log.d(tag, subTag + ": " + format(msg, args));
    }

    public static void w(String msg) {
        if (enableDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String subTag, String msg, Object... args) {
        Log.e(tag, subTag + ": " + format(msg, args));
    }

    public static void exception(Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
