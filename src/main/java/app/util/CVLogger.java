/*
 * Static logging facade that prefixes each message with the caller's tag and writes it under one
 * shared tag. The static initializer sets the level flags once: warn, error and debug are on, and
 * info is on only when the Huawei debug system property is "1". Messages are escaped before
 * output, and info output is split into chunks of 2000 characters.
 */
package app.util;

import android.util.Log;

/**
 * 技术处理日志工具
 */
public abstract class CVLogger {

    private static boolean debugEnabled;
    private static boolean infoEnabled;
    private static boolean traceEnabled;
    private static boolean warnEnabled;
    private static boolean errorEnabled;

    private static final int MAX_LOG_LENGTH = 2000;
    // 日志标签
    private static final String TAG = "CVLog";

    static {
        // isHuaweiDebugOn calls CVLogger.debug while this initializer is still running;
        // debugEnabled is false at that point, so that nested call does nothing.
        initFlags();
    }

    private static void initFlags() {
        boolean huaweiDebugOn = SystemPropertiesUtil.isHuaweiDebugOn();
        warnEnabled = true;
        debugEnabled = true;
        infoEnabled = huaweiDebugOn;
        errorEnabled = true;
        traceEnabled = huaweiDebugOn;
    }

    /**
     * 转义日志中的特殊字符，并截掉 JSONException 之后的内容
     * @param string TAG:MESSAGE
     * @return
     */
    private static String sanitize(String string) {
        // 0x25 is '%' and 36 is '$'. Percent is escaped first so that the %24, %0D and %0A added
        // below are not escaped a second time.
        if (string.indexOf(0x25) >= 0) {
            string = string.replace("%", "%25");
        }
        if(string.indexOf(36) >= 0) {
            string = string.replace("$", "%24");
        }

        if (string.indexOf('\r') >= 0) {
            string = string.replace("\r", "%0D");
        }
        if (string.indexOf('\n') >= 0) {
            string = string.replace("\n", "%0A");
        }
        // Example: "X: bad org.json.JSONException: ..." becomes "X: bad  from JSONException!".
        int index = string.indexOf("org.json.JSONException");
        if (-1 != index) {
            string = string.substring(0, index) + " from JSONException!";
        }

        return string;
    }

    public static void info(String tag, String messsage) {
        if (infoEnabled) {
            String log = tag + ": " + messsage;
            logChunked(TAG, log);
        }
    }

    /**
     * 输入警告日志
     */
    public static void warn(String tag, String message) {
        if (warnEnabled) {
            String log = tag + ": " + message;
            log = sanitize(log);
            Log.w(TAG, log);
        }
    }

    /**
     * 输入error日志
     */
    public static void error(String tag, String message) {
        if (errorEnabled) {
            String log = tag + ": " + message;
            log = sanitize(log);
            Log.e(TAG, log);
        }
    }

    /**
     * 处理debug日志，不输出
     */
    public static void debug(String tag, String message) {

        if (debugEnabled) {
            String log = tag + ": " + message;
            log = sanitize(log);
        }
    }

    /**
     * 分块处理日志
     */
    private static void logChunked(String tag, String log) {
        int offset = 0;
        while (offset < log.length()) {
            // Example with length 4500: offsets 0, 2000 and 4000 give the chunks [0,2000),
            // [2000,4000) and [4000,4500); an empty string logs nothing. Each chunk is escaped on
            // its own, so escaping can make a chunk longer than 2000.
            int maxLength = log.length() - offset > MAX_LOG_LENGTH ? offset + MAX_LOG_LENGTH : log.length();
            String safeLog = log.length() - offset > MAX_LOG_LENGTH ? log.substring(offset, maxLength)
                    : log.substring(offset);
            Log.i(tag, sanitize(safeLog));
            offset = offset + MAX_LOG_LENGTH;
        }
    }

}
