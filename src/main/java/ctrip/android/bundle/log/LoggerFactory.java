/*
 * Adapts the bundle framework's Logger interface to Android logcat.
 */
package ctrip.android.bundle.log;

import android.util.Log;

public class LoggerFactory {

    /** A logger writing to logcat under the given tag. */
    public static Logger getLogcatLogger(final String tag) {
        return new Logger() {
            @Override
            public void log(String message, LogLevel level) {
                // String.valueOf turns a null message into the text "null" before it is passed to
                // logcat.
                String text = String.valueOf(message);
                switch (level) {
                    case DEBUG:
                        Log.d(tag, text);
                        break;
                    case WARN:
                        Log.w(tag, text);
                        break;
                    case ERROR:
                        Log.e(tag, text);
                        break;
                    // INFO and any level without its own case go to Log.i; a null level throws
                    // NullPointerException at the switch.
                    default:
                        Log.i(tag, text);
                        break;
                }
            }
        };
    }
}
