package ctrip.android.bundle.log;

/** Log sink of the bundle framework. */
public interface Logger {
    enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    void log(String message, LogLevel level);
}
