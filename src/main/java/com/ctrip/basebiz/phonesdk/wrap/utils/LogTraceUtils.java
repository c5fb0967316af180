package com.ctrip.basebiz.phonesdk.wrap.utils;

import com.ctrip.implus.lib.logtrace.ActionTracker;

import java.util.HashMap;
import java.util.Map;

/** Traces of the phone SDK wrapper. */
public class LogTraceUtils {
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Result of fetching the SBC server list: ack, error text (or cache note) and who asked. */
    public static void logGetSBCServer(long requestTime, String ack, String error, String requestFrom) {
        Map<String, Object> m = new HashMap<>();
        m.put("ack", ack);
        m.put("error", error);
        m.put("requestFrom", requestFrom);
        ActionTracker.getInstance().logMetric("o_voip_get_sbc_server", (System.currentTimeMillis() - requestTime) / 1000D, m);
    }
}
