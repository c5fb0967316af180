/*
 * Sends the last known location, together with the stored work status, Wi-Fi state and login
 * identity, as a single SPY_LOCATION request through one process-wide instance. The cached
 * location is read at the moment of the call, and a missing or zero fix sends nothing. The caller
 * learns which of the two paths was taken from the return value. It waits for the callback only
 * when the method returns true.
 */
package com.preference.driver.core.location;

import android.content.Context;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.AccountSettings.AccountField;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.data.send.SpyLocationLogParam;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.NetConnChangeReceiver;

import app.login.LocationCache;

import static com.preference.driver.constant.WorkStatus.WORK_STATUS_ON;

/**
 * 退出登录前把最后一次定位 (经度,纬度) 连同上班状态报给服务器 (SPY_LOCATION).
 * 没有可用的定位时不上报, 调用方直接往下走.
 */
public class LastLocationUploader {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LastLocationUploader instance;

    private final Context context;

    private LastLocationUploader(Context context) {
        // Holds the application context when one exists, so the singleton does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; the contexts passed on later calls are ignored once
     * the instance exists.
     */
    public static LastLocationUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (LastLocationUploader.class) {
                if (instance == null) {
                    instance = new LastLocationUploader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 有定位时发出上报并返回 true, 结果 (成功或失败) 回到 callback; 没有定位 (经纬度都为 0) 时返回 false, 不回调.
     */
    public boolean uploadLastLocation(Request.RequestCallback callback) {
        // Prefers the application's own engine cache and falls back to the LocationCache singleton
        // when that returns null.
        LocationCache cache = DriverApplication.getTransferEngine();
        if (cache == null) {
            cache = LocationCache.getInstance(context);
        }
        QunarLocation location = cache.getLocation();
        // A fix at exactly 0,0 is treated the same as having no location.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return false;
        }
        SpyLocationLogParam param = new SpyLocationLogParam();
        // Longitude comes first, for example longitude 121.47 and latitude 31.23 give
        // "121.47,31.23".
        param.location = location.getLongitude() + "," + location.getLatitude();
        // Defaults to the on-duty status when no work status has been stored.
        param.workStatus = AccountSettings.getMySettingInt(context, AccountField.WORK_STATUS, WORK_STATUS_ON);
        param.wifiStatus = NetConnChangeReceiver.isWifi ? 1 : 0;
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.inGb = location.getGb();
        // Sent with 0 as the third argument; success or failure is reported only through the
        // callback.
        RequestSender.getInstance(context).startRequest(param, ServiceMap.SPY_LOCATION, 0, callback);
        return true;
    }
}
