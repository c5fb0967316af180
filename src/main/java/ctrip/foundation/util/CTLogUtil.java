package ctrip.foundation.util;

import android.util.Log;

/** Info/error log lines kept in every build. */
public class CTLogUtil {
    public static void logInfo(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void logError(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
