package com.lantalio.crash;

/** Adds a line to the crash report (e.g. the last loaded hybrid URL) when an uncaught exception occurs. */
public interface CrashCallback {
    String onExceptionOccur(Throwable ex);
}
