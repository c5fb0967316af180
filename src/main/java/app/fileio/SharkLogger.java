package app.fileio;

import android.util.Log;

/**
 * Error log of the localization (Shark) helpers, written to logcat.
 */
public class SharkLogger {

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
