/*
 * Singleton that sends network changes, order popup shows and closes, and work-status changes as
 * dev traces. The last three share record, so their callers only supply a source and a value.
 */
package com.preference.driver.tools.log;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 网络变化、弹单展示与上下班状态的记录, 作为 dev trace 上报.
 */
public class NetworkLogger {
    private static final NetworkLogger INSTANCE = new NetworkLogger();

    public static NetworkLogger getInstance() {
        return INSTANCE;
    }

    public void recordNetwork(String from, boolean connected, boolean wifi, String ssid, String phoneType, String mobileType, String ip) {
        Map<String, Object> data = new HashMap<>();
        data.put("from", from);
        data.put("connected", connected);
        data.put("wifi", wifi);
        data.put("ssid", ssid);
        data.put("phoneType", phoneType);
        data.put("mobileType", mobileType);
        data.put("ip", ip);
        UBTLogUtil.logDevTrace("o_driver_network", data);
    }

    /** 弹单 / 通知页展示 */
    public void recordShowOrder(Object from, Object order) {
        record("o_driver_show_order", from, order);
    }

    public void recordShowOrderClose(Object order) {
        record("o_driver_show_order_close", null, order);
    }

    public void recordWorkStatus(Object from, int workStatus) {
        record("o_driver_work_status", from, workStatus);
    }

    private static void record(String key, Object from, Object value) {
        Map<String, Object> data = new HashMap<>();
        // from becomes an empty string when null, stays as it is when it is a String, and is
        // otherwise its class's simple name, so callers can pass this. value goes through
        // String.valueOf, so a null becomes the text null and work status 1 becomes "1".
        data.put("from", from == null ? "" : from instanceof String ? from : from.getClass().getSimpleName());
        data.put("value", String.valueOf(value));
        UBTLogUtil.logDevTrace(key, data);
    }
}
