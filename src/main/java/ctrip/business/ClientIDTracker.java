package ctrip.business;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Tracks the issuing of a new client ID (how long it took, and its context). */
public class ClientIDTracker {
    private static final ClientIDTracker INSTANCE = new ClientIDTracker();

    public static ClientIDTracker getInstance() { return INSTANCE; }

    public void trackNewClientID(double durationSeconds, Map<String, String> logMap) {
        UBTLogUtil.logMetric("o_new_clientid", durationSeconds, logMap);
    }
}
