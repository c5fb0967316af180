package logging;

import android.util.Log;

/** Error log lines under the caller's tag. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
