/*
 * Logging helpers tagged by LogType; the varargs form joins its arguments into one text, expanding
 * each Exception into its stack trace and ending every other value with a newline.
 */
package revision.driver.common.utils;

public final class LocalLogger {

    public static <T> void log(final T log) {
    }

    public static <T> void log(LogType type, final T... log) {
        StringBuilder sb = new StringBuilder();
        for (T toLog : log) {
            // Only Exception subclasses are expanded; an Error or other Throwable is appended
            // through toString like any value.
            if (toLog instanceof Exception) {
                sb.append(StackTraceFormatter.getStackTrace(((Exception) toLog)));
            } else {
                sb.append(toLog).append("\n");
            }
        }

        sb.toString();

        switch (type) {
            default:
                break;
        }

    }

    public enum LogType {
        DEBUG,
        INFO,
        ERROR,
        AMAP,

        HTTP,

        WEB_SOCKET,

        DEBUG_SQL, // 输出调试时候的sql 语句
        SQLITE, // 数据库相关,对外

        CRASH, // 崩溃上报
        ASYNC_TASK, // 异步任务上报
        NETWORK_TIMEOUT, // 网络超时上报
    }
}
