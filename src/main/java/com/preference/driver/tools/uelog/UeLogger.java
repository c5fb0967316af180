/*
 * Singleton front for user behaviour logs. Click and back-key calls pass straight to ClickTracker,
 * while logEntity sends the whole entity serialized as one JSON string.
 */
package com.preference.driver.tools.uelog;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.preference.driver.data.LogEntity;
import com.preference.driver.tools.stats.ClickTracker;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** 用户行为日志 (点击、返回键、业务日志实体) */
public class UeLogger {
    private static final UeLogger INSTANCE = new UeLogger();

    public static UeLogger getInstance() {
        return INSTANCE;
    }

    public static void logClick(String page, String action, String info) {
        ClickTracker.getInstance().onClick(page, action, info);
    }

    public static void logBackKey(Activity activity) {
        ClickTracker.getInstance().onBackKeyClick(activity);
    }

    public void logEntity(LogEntity entity) {
        Map<String, Object> data = new HashMap<>();
        // Unlike ClickTracker.onLog, which flattens the fields, the entity goes under a single
        // entity key in o_driver_ue_log.
        data.put("entity", JSON.toJSONString(entity));
        UBTLogUtil.logDevTrace("o_driver_ue_log", data);
    }
}
