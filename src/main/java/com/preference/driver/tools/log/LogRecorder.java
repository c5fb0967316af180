/*
 * Singleton that turns business events into dev traces. An event field goes under the key
 * o_driver_ plus the event's enum name, and push handling results go under o_driver_push_result.
 */
package com.preference.driver.tools.log;

import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.JPushResult;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 业务事件记录: 作为 dev trace 上报 (推送处理结果、服务重启等).
 */
public class LogRecorder {
    private static final LogRecorder INSTANCE = new LogRecorder();

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    /** 事件 name 的字段 field 取值 value */
    public void recordEventField(LogEntity.LogName name, LogEntity.LogName field, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put(field.name(), value);
        // Example: name constant A, field constant B and value v send o_driver_A with the data
        // {B=v}.
        UBTLogUtil.logDevTrace("o_driver_" + name.name(), data);
    }

    /** 推送处理结果: src 来源通道, status 处理码 (如 -20 重复推送) */
    public void recordPushResult(JPushResult result, int src, int status) {
        Map<String, Object> data = new HashMap<>();
        // With a null result, only src and status are sent.
        if (result != null) {
            data.put("type", result.type);
            data.put("msgId", result.msgId);
            data.put("noReCode", result.noReCode);
        }
        data.put("src", src);
        data.put("status", status);
        UBTLogUtil.logDevTrace("o_driver_push_result", data);
    }
}
