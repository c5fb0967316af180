/*
 * Singleton for push pipeline dev traces. Push results are delegated to LogRecorder, while queue
 * additions, event statuses and heartbeats are reported here directly.
 */
package com.preference.driver.tools.log;

import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.JPushResult;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 推送链路日志: 收到/去重/入队等状态作为 dev trace 上报.
 */
public class PushLogger {
    private static final PushLogger INSTANCE = new PushLogger();

    public static PushLogger getInstance() {
        return INSTANCE;
    }

    public void logPush(JPushResult result, int src, int status) {
        // Goes through LogRecorder, so push results from both classes land in the same
        // o_driver_push_result event.
        LogRecorder.getInstance().recordPushResult(result, src, status);
    }

    /** 推送因弹单过快进入排队 */
    public void logQueueAdd(JPushInfo info, int reason) {
        Map<String, Object> data = new HashMap<>();
        // info must not be null. orderId is empty when there is no task info.
        data.put("pushType", info.pushType);
        data.put("orderId", info.getTaskInfo() == null ? "" : info.getTaskInfo().orderId);
        data.put("reason", reason);
        UBTLogUtil.logDevTrace("o_driver_push_queue_add", data);
    }

    public void logEventStatus(LogEntity.LogName name, String status) {
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        // Uses the same key scheme as LogRecorder.recordEventField, so both write to one event per
        // name.
        UBTLogUtil.logDevTrace("o_driver_" + name.name(), data);
    }

    /** 心跳时触发: 日志已实时上报, 这里只记一次心跳 */
    public void uploadLog() {
        UBTLogUtil.logDevTrace("o_driver_push_heartbeat", new HashMap<String, Object>());
    }
}
