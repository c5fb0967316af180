/*
 * Keeps one shared instance that reports each numeric action code through TraceLogger as a
 * "driver_action" event, with the code converted to a string.
 */
package com.preference.driver.tools;

import com.preference.driver.utils.TraceLogger;

/**
 * 记录用户在弹窗等入口上的操作 (操作码).
 */
public class StartupHelper {
    private static final StartupHelper INSTANCE = new StartupHelper();

    public static StartupHelper getInstance() {
        return INSTANCE;
    }

    public void logAction(int action) {
        TraceLogger.logEvent("driver_action", String.valueOf(action));
    }
}
