/*
 * Singleton for click and operation tracking that sends string-keyed maps through logDevTrace.
 * View and back-key clicks funnel into onClick(page, action, info) as o_driver_click. Free text
 * and LogEntity records go out as o_driver_log, and face verification results as
 * o_driver_face_verify.
 */
package com.preference.driver.tools.stats;

import android.app.Activity;
import android.view.View;

import com.preference.driver.data.LogEntity;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 点击与操作埋点: 页面、动作、附加信息作为 dev trace "o_driver_click" 上报.
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void onClick(String page, String action, String info) {
        Map<String, Object> data = new HashMap<>();
        data.put("page", page);
        data.put("action", action);
        data.put("info", info);
        UBTLogUtil.logDevTrace("o_driver_click", data);
    }

    /** 控件点击: 页面为所在 Activity, 动作为控件 id 名 */
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // action starts as the numeric id. getResourceEntryName throws for an id with no resource
        // entry, such as -1 (View.NO_ID), and then the numeric text stays.
        String action = String.valueOf(v.getId());
        try {
            action = v.getResources().getResourceEntryName(v.getId());
        } catch (Exception ignored) {
        }
        onClick(v.getContext().getClass().getSimpleName(), action, "");
    }

    public void onBackKeyClick(Activity activity) {
        // A null activity gives an empty page name.
        onClick(activity == null ? "" : activity.getClass().getSimpleName(), "backKey", "");
    }

    public void onLog(String log) {
        Map<String, Object> data = new HashMap<>();
        data.put("log", log);
        UBTLogUtil.logDevTrace("o_driver_log", data);
    }

    /** 结构化日志: 主名、子名与附加字段一起上报 */
    public void onLog(LogEntity entity) {
        if (entity == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("main", entity.MainName);
        data.put("sub", entity.subName == null ? "" : entity.subName.name());
        if (entity.getExtras() != null) {
            // Extras are put after main and sub, keyed by enum name, so an extra with either of
            // those keys would replace them.
            for (Map.Entry<LogEntity.LogName, String> e : entity.getExtras().entrySet()) {
                data.put(e.getKey().name(), e.getValue());
            }
        }
        UBTLogUtil.logDevTrace("o_driver_log", data);
    }

    /** 人脸核身结果 */
    public void recordFaceVerify(LogEntity.LogName name, String code, String agreementNo, String appId, String nonce, String sign, String userId) {
        Map<String, Object> data = new HashMap<>();
        // A null name becomes an empty string. The sign argument is sent under the key userSign.
        data.put("name", name == null ? "" : name.name());
        data.put("code", code);
        data.put("agreementNo", agreementNo);
        data.put("appId", appId);
        data.put("nonce", nonce);
        data.put("userSign", sign);
        data.put("userId", userId);
        UBTLogUtil.logDevTrace("o_driver_face_verify", data);
    }
}
