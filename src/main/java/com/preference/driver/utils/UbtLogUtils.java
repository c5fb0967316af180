/*
 * Sends diagnostic traces through UBTLogUtil.logDevTrace under two fixed event names. Push logs
 * carry a key and journey id wrapped in UBTLogModel, alongside fixed locale, currency and device
 * fields. Navigation usage carries order, map type, client, time and driver fields merged with
 * caller extras. logTestError writes only to logcat, and only in the test environment.
 */
package com.preference.driver.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.send.UBTLogModel;
import com.preference.driver.nav.model.DriverNavType;
import com.preference.driver.tools.DeviceInfoUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class UbtLogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void logTestError(String logTitle, String type, String info) {
        if (PatchProxy.proxy(new Object[]{logTitle, type, info}, null, changeQuickRedirect, true, 8872, new Class[]{String.class, String.class, String.class}).isSupported) {
            return;
        }

        if (!Env.isTestEnv()){
            return;
        }
        // The tag joins title and type with an underscore, so "Nav" and "start" give Nav_start.
        Log.e(logTitle + "_" + type, info);
    }
    //自定义埋点
    public static void logDevTrace(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 8868, new Class[]{String.class}).isSupported) {
            return;
        }
        // Reuses the push-log path with an empty journey id, so these traces share its event name
        // and title field.
        UbtLogUtils.uploadPushLog(key, "");
    }

    public static void uploadPushLog(String key,String journeyId){
        if (PatchProxy.proxy(new Object[]{key, journeyId}, null, changeQuickRedirect, true, 8869, new Class[]{String.class, String.class}).isSupported) {
            return;
        }

        Map<String, Object> extra = new HashMap<>();
        extra.put("locale", "zh-cn");
        extra.put("cury", "cny");
        extra.put("ptgroup", 0);
        extra.put("pttype", 0);
        extra.put("channelid", 0);
        extra.put("appid", "YOUR_APP_ID");
        extra.put("type", "info");
        extra.put("title", "logDevTrace");
        extra.put("did", DeviceInfoUtils.getPhoneGid());
        UBTLogModel pushLogModel = new UBTLogModel();
        pushLogModel.setDataJson(journeyId);
        pushLogModel.setKey(key);
        // The model object itself is placed in the map rather than a string built from it.
        extra.put("data",pushLogModel);
        extra.put("from","androidNative");
        UBTLogUtil.logDevTrace("dcs_ediath_dev_pushlog", extra);
    }


    public static void logNavUsage(String type, String orderId, Map<String, String> extend, DriverNavType mapType) {
        if (PatchProxy.proxy(new Object[]{type, orderId, extend, mapType}, null, changeQuickRedirect, true, 8871, new Class[]{String.class, String.class, Map.class, DriverNavType.class}).isSupported) {
            return;
        }

        Map<String, Object> extra = new HashMap<>();
        extra.put("sourceFrom", "DRIVER_NATIVE");
        extra.put("type", type);
        // A null map type is sent as an empty string instead of null.
        extra.put("mapType", mapType == null ? "" : mapType.name());
        extra.put("orderId", orderId);
        extra.put("cid", ClientID.getClientID());
        // Timestamp and driver id are stored as strings by concatenating them with an empty
        // string.
        extra.put("ts", System.currentTimeMillis()+"");
        extra.put("driverId", DriverApplication.getLoginEngine().getDriverId()+"");
        if (extend != null && !extend.isEmpty()) {
            // Caller extras are added last, so a key such as type or orderId in extend overwrites
            // the value set above.
            extra.putAll(extend);
        }
        UBTLogUtil.logDevTrace("dcs_driver_app_gaode_nav_usage", extra);
    }

}
