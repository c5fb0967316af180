/*
 * Singleton that forwards each metric key, value and tag map unchanged to UBTLogUtil.logMetric.
 */
package ctrip.android.bundle.ubt;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Metrics the bundle framework reports. */
public class ActionLogInfo {
    private static final ActionLogInfo INSTANCE = new ActionLogInfo();

    public static ActionLogInfo instance() {
        return INSTANCE;
    }

    public void logMetrics(String key, double value, Map<String, ?> tags) {
        UBTLogUtil.logMetric(key, value, tags);
    }
}
