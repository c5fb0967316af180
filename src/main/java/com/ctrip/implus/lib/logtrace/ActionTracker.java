/*
 * Sends tracking records to UBTMobileAgent.trace from one shared instance: each public log method
 * calls send with a fixed kind and, for the two metric methods only, a value (null otherwise).
 * send combines the common fields, the kind, the ready flag and the caller's attrs into one map.
 * init and clear switch the common state; records sent before init or after clear still go out,
 * with ready false and no sdk entry.
 */
package com.ctrip.implus.lib.logtrace;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/** IM kit tracking: traces, infos, metrics and actions go to the UBT agent with the IM common fields. */
public class ActionTracker {
    private static final ActionTracker INSTANCE = new ActionTracker();
    private final Map<String, Object> common = new HashMap<>();
    private boolean ready;

    public static ActionTracker getInstance() {
        return INSTANCE;
    }

    public void init() {
        common.put("sdk", "implus");
        ready = true;
    }

    public void clear() {
        common.clear();
        ready = false;
    }

    private void send(String kind, String key, Object value, Map<String, ?> attrs) {
        // A fresh copy per call keeps type and attrs out of the shared common map.
        Map<String, Object> ext = new HashMap<>(common);
        ext.put("type", kind);
        ext.put("ready", ready);
        // attrs go in last, so caller keys named type, ready or sdk override the tracker's values;
        // null attrs are skipped.
        if (attrs != null) ext.putAll(attrs);
        UBTMobileAgent.getInstance().trace(key, value, ext);
    }

    public void logTrace(String key, Map<String, ?> attrs) { send("trace", key, null, attrs); }
    public void trace(String key, Map<String, ?> attrs) { send("trace", key, null, attrs); }
    public void track(String key, Map<String, ?> attrs) { send("trace", key, null, attrs); }
    public void trackEvent(String key, Map<String, ?> attrs) { send("event", key, null, attrs); }
    public void logEvent(String key, Map<String, ?> attrs) { send("event", key, null, attrs); }
    public void logAction(String key, Map<String, ?> attrs) { send("action", key, null, attrs); }
    public void logInfo(String key, Map<String, ?> attrs) { send("info", key, null, attrs); }
    public void logMetric(String key, double value, Map<String, ?> attrs) { send("metric", key, value, attrs); }
    public void logMetricValue(String key, Number value, Map<String, ?> attrs) { send("metric", key, value, attrs); }
}
