/*
 * Keeps one shared AMapLocationClient and one shared option object in static fields and drives
 * them from several entry points. startLocation applies the full option set and the listener
 * through configureClient, then starts the client if it is not running. The two restart methods
 * change only the interval on that same option object, then stop the client, reapply the option
 * and start it. stopLocation destroys the client and clears the field, and getLocationClient
 * builds a new one on the next call. Every method except logStatus checks PatchProxy first and
 * returns early when the call is handled there.
 */
package com.preference.driver.service;

import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.utils.UbtLogUtils;

import app.login.SessionPrefs;
import driver.app.common.MapConfigManager;

public class LocationClientHelper {
    /**
     * Null after stopLocation or after a failed construction; getLocationClient recreates it on
     * demand.
     */
    private static AMapLocationClient locationClient; // 定位Client类
    /**
     * Shared by every start and restart, so settings made by configureClient persist through later
     * restarts, which change only the interval.
     */
    private static AMapLocationClientOption clientOption; // 定位选项

    static {
        try {
            // If construction throws, the field stays null and getLocationClient tries again
            // later.
            locationClient = new AMapLocationClient(DriverApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        clientOption = new AMapLocationClientOption();
    }

    /**
     * 初始化定位
     */
    public static AMapLocationClient getLocationClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7184, new Class[0]);
        if (proxyResult.isSupported) {
            return (AMapLocationClient) proxyResult.result;
        }
        try {
            if (locationClient == null) {
                // The second null check inside the lock stops concurrent first calls from building
                // two clients.
                synchronized (CoordinateTransform.class) {
                    if (locationClient == null) {
                        // The interval is copied to LocationLogService only when a client is
                        // created here, not for the client built by the static initializer.
                        LocationLogService.locationIntervalMs = SessionPrefs.getLocationInterval();
                        locationClient = new AMapLocationClient(DriverApplication.getContext().getApplicationContext());
                        logStatus("AMapLocationUtil init");
                    }
                }
            }
        } catch (Exception e) {
            // Errors are swallowed, so the method returns null when the client cannot be built.
            Log.e("", "");
        }
        return locationClient;
    }


    /**
     * 重启定位
     *
     * @param intervalMs
     */
    public static void restartLocation(int intervalMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(intervalMs)}, null, changeQuickRedirect, true, 7186, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        // A client recreated here after stopLocation gets the option but no listener; listeners
        // are attached only by startLocation.
        locationClient = getLocationClient();
        clientOption.setInterval(intervalMs);
        // The client is stopped, given the updated option and started again, so this call also
        // starts a client that was not running.
        locationClient.stopLocation();
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    /**
     * 重启定位
     */
    public static void restartLocationWithConfig(boolean fromHeartbeat) {
        if (PatchProxy.proxy(new Object[]{new Byte(fromHeartbeat ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7185, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        locationClient = getLocationClient();
        // The interval comes from MapConfigManager's timeout value instead of a caller-supplied
        // number; the remaining steps match restartLocation.
        clientOption.setInterval(MapConfigManager.getInstance().getTimeout());
        locationClient.stopLocation();
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    /**
     * 配置定位参数
     */
    private static void configureClient(AMapLocationClient locationClient, AMapLocationListener locationListener) {
        if (PatchProxy.proxy(new Object[]{locationClient, locationListener}, null, changeQuickRedirect, true, 7181, new Class[]{AMapLocationClient.class, AMapLocationListener.class}).isSupported) {
            return;
        }
        // A guard only; the static initializer already creates the option.
        if (clientOption == null)
            clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Resets the interval to the session value, undoing any interval set by an earlier restart
        // call.
        clientOption.setInterval(SessionPrefs.getLocationInterval());
        clientOption.setNeedAddress(false); // 不需要返回具体地址信息
        clientOption.setWifiScan(true);
        clientOption.setLocationCacheEnable(false);
        clientOption.setMockEnable(false);
        clientOption.setHttpTimeOut(10 * 1000);
        clientOption.setGpsFirstTimeout(10 * 1000);
        clientOption.setGpsFirst(true);
        clientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        clientOption.setSensorEnable(true);
        clientOption.setSelfStartServiceEnable(true);
        // The option is applied before the listener is set, and startLocation calls this before
        // starting the client.
        locationClient.setLocationOption(clientOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    public static AMapLocationClient startLocation(AMapLocationListener mLocListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mLocListener}, null, changeQuickRedirect, true, 7182, new Class[]{AMapLocationListener.class});
        if (proxyResult.isSupported) {
            return (AMapLocationClient) proxyResult.result;
        }
        locationClient = getLocationClient();
        // Runs on every call, so a repeated startLocation sets the listener again and resets all
        // options, even while the client is running.
        configureClient(locationClient, mLocListener);
        // 是否已经开始
        if (!locationClient.isStarted()) {
            // A client that is already running is left running rather than restarted.
            locationClient.startLocation();
        }
        logStatus("AMapLocationUtil start");
        // Callers receive the shared instance, which a later stopLocation may destroy.
        return locationClient;
    }


    /**
     * 停止定位
     */
    public static void stopLocation(AMapLocationListener mLocListener) {
        if (PatchProxy.proxy(new Object[]{mLocListener}, null, changeQuickRedirect, true, 7183, new Class[]{AMapLocationListener.class}).isSupported) {
            return;
        }
        // Reads the field once for the null check; the calls that follow use the field itself.
        AMapLocationClient client = locationClient;
        if (client != null) {
            client.unRegisterLocationListener(mLocListener);
            // Stops and destroys the shared client even if other listeners are still registered on
            // it.
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Clearing the field makes the next getLocationClient build a new client.
            locationClient = null;
            UbtLogUtils.logDevTrace("stopLocationClient");
        }
    }

    // 不做任何处理
    private static void logStatus(String s) {
    }


    //非标准代码统一到此
    public static ChangeQuickRedirect changeQuickRedirect;
}
