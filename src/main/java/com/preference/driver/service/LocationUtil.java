/*
 * Owns one AMap location client and its option object as static state, and changes the polling
 * interval by restarting the client. startLocation sets up the option and listener,
 * adjustLocationInterval chooses between the normal and noise thresholds stored in
 * LocationLogService.locationIntervalMs, and stopLocation destroys the client and clears the field
 * so getOrCreateClient builds a new one on the next call. While LocationLogService reports
 * navigation running, the applied interval is held at 3000 ms.
 */
package com.preference.driver.service;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.preference.driver.DriverApplication;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.tools.QLog;

/**
 * 高德定位客户端的管理工具
 */
public final class LocationUtil {

    private static AMapLocationClientOption clientOption = new AMapLocationClientOption();
    /**
     * Created eagerly at class load from the application context, so the lazy branch in
     * getOrCreateClient only runs after stopLocation has set this to null.
     */
    private static AMapLocationClient locationClient = new AMapLocationClient(DriverApplication
            .getContext().getApplicationContext());

    /**
     * 启动定位服务, 重复调用会重新设置定位参数
     */
    public static AMapLocationClient startLocation(AMapLocationListener listener) {
        // 创建LBS服务实例
        AMapLocationClient aClient = getOrCreateClient();
        locationClient = aClient;
        // 创建option对象
        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
        }
        // 设置定位模式为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        clientOption.setInterval(DriverPrefs.getLocationNormalThreshold());
        // 设置是否返回地址信息
        clientOption.setNeedAddress(true);
        // 设置是否需要扫描wifi信息来精确定位
        clientOption.setWifiScan(true);
        // 设置是否使用定位缓存
        clientOption.setLocationCacheEnable(true);
        // Options are applied on every call, so a repeated call resets the interval to the normal
        // threshold even if a noise or navigation interval was in effect.
        aClient.setLocationOption(clientOption);
        aClient.setLocationListener(listener);

        // 启动定位LBS服务, 状态回调地址由setLocationListener设置
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
        QLog.logError();

        return locationClient;
    }

    /**
     * 停止LBS服务，与startLocation对应
     */
    public static void stopLocation(AMapLocationListener listener) {
        if (locationClient != null) {
            QLog.logError();
            // 解绑定位监听
            locationClient.unRegisterLocationListener(listener);
            // 停止定位
            locationClient.stopLocation();
            locationClient.onDestroy();
            // 清空
            locationClient = null;
        }
    }

    /**
     * 单例模式创建LBS服务实体
     */
    private static AMapLocationClient getOrCreateClient() {
        if (locationClient == null) {
            // Double-checked creation locked on CoordinateConverter.class; a client created here
            // has no listener until startLocation is called again.
            synchronized (CoordinateConverter.class) {
                if (locationClient == null) {
                    // 创建定位客户端
                    LocationLogService.locationIntervalMs = DriverPrefs.getLocationNormalThreshold();
                    locationClient = new AMapLocationClient(
                            DriverApplication.getContext().getApplicationContext());
                    QLog.logError();
                }
            }
        }
        return locationClient;
    }

    /**
     * 动态控制定位的频率
     *
     * @param switchToNoiseThreshold true-使用噪点频率, false-正常频率
     */
    public static void adjustLocationInterval(boolean switchToNoiseThreshold) {
        locationClient = getOrCreateClient();
        // 启动定位LBS服务, 状态回调地址由setLocationListener设置
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
        //  选择频率
        if (switchToNoiseThreshold) {
            LocationLogService.locationIntervalMs = DriverPrefs.getLocationNoiseThreshold();
        } else {
            LocationLogService.locationIntervalMs = DriverPrefs.getLocationNormalThreshold();
        }
        // Changing the interval always goes through stopLocation, setLocationOption,
        // startLocation. E.g. with normal 10000 ms and noise 30000 ms,
        // adjustLocationInterval(true) outside navigation restarts at 30000; during navigation
        // locationIntervalMs still becomes 30000 but the option stays at 3000 until a later call
        // after navigation ends.
        if (LocationLogService.isNaviRunning()) {
            // 切换到计费频率, 如果正在使用着，则不需切换,
            if (clientOption.getInterval() != 3000L) {
                clientOption.setInterval(3000L);
                locationClient.stopLocation();
                locationClient.setLocationOption(clientOption);
                locationClient.startLocation();
                QLog.logError();
            }
            QLog.logError();
        } else {
            // 定位频率没有发生变化就不再修改
            if (clientOption.getInterval() != LocationLogService.locationIntervalMs) {
                clientOption.setInterval(LocationLogService.locationIntervalMs);
                locationClient.stopLocation();
                locationClient.setLocationOption(clientOption);
                locationClient.startLocation();
                QLog.logError();
            }
        }
    }

    /**
     * 获取当前使用的定位频率, 单位毫秒
     */
    public static int getLocationInterval() {
        locationClient = getOrCreateClient();
        // 启动定位LBS服务, 状态回调地址由setLocationListener设置
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
        // Returns the interval set on the option, not locationIntervalMs, so it reads 3000 during
        // navigation; the call also creates and starts the client if needed.
        return (int) clientOption.getInterval();
    }
}
