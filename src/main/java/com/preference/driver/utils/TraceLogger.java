/*
 * Static helpers for dev-trace logging. logEvent and log send the text under the key content in a
 * one-entry map; the other two helpers forward to UbtLogUtils.
 */
package com.preference.driver.utils;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 排查日志: 事件名与内容作为 dev trace 上报.
 */
public class TraceLogger {

    public static void logEvent(String event, String content) {
        Map<String, Object> data = new HashMap<>();
        data.put("content", content);
        UBTLogUtil.logDevTrace(event, data);
    }

    public static void log(String tag, String content) {
        // log is an alias of logEvent, with the tag used as the event name.
        logEvent(tag, content);
    }

    public static void logDevTrace(String key) {
        UbtLogUtils.logDevTrace(key);
    }

    public static void uploadPushLog(String key, String journeyId) {
        UbtLogUtils.uploadPushLog(key, journeyId);
    }
}
