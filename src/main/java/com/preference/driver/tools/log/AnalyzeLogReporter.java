/*
 * Lazily created singleton that writes the push connection state to the push log, but only when it
 * differs from the last value it saw.
 */
package com.preference.driver.tools.log;

import com.preference.driver.tools.QLog;

/**
 * 记录推送长连接 (qpush) 的连通状态变化, 写入推送日志供分析.
 */
public final class AnalyzeLogReporter {

    private static AnalyzeLogReporter instance;

    private Boolean connected;

    private AnalyzeLogReporter() {
    }

    public static synchronized AnalyzeLogReporter getInstance() {
        if (instance == null) {
            instance = new AnalyzeLogReporter();
        }
        return instance;
    }

    /** 只在状态真正变化时记一条 */
    public synchronized void onNetworkStateChanged(boolean connected) {
        // connected starts as null, so the first call always logs. A repeat of the stored value
        // returns here.
        if (this.connected != null && this.connected == connected) {
            return;
        }
        this.connected = connected;
        QLog.log(QLog.LogTag.push, "qpush connected=" + connected + " at " + System.currentTimeMillis());
    }
}
