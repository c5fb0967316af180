/*
 * Receives AMap fixes, forwards usable ones to the transfer engine and uses the timing of fixes to
 * decide when a navigation session ends. Only fixes with error code 0 and a non-zero location type
 * are processed; supported types go to updateLocation, to addNaviLocation while navigation is
 * active, and to collectLocation, while other outcomes are logged through
 * LocationLogService.logAction. It shares naviStarted, startTime and the handler with
 * LocationLogService, queuing message 1, which LocationHandler turns into logLocationRate.
 */
package com.preference.driver.service;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.tools.LocationTypeUtil;
import com.preference.driver.tools.QLog;

/**
 * 高德定位结果监听.
 */
public final class LocationChangeListener implements AMapLocationListener {

    final LocationLogService service;

    /**
     * 最后一个定点时间.
     */
    private long lastLocationTime;

    public LocationChangeListener(LocationLogService logService) {
        service = logService;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0
                && location.getLocationType() != 0) {
            int locType = location.getLocationType();
            if (LocationTypeUtil.isSupportedNaviType(locType)) {
                QunarLocation qLocation = LocationLogService.form(location);
                DriverApplication.getTransferEngine().updateLocation(qLocation);
                QLog.logError();
                long cashTime = System.currentTimeMillis();
                if (LocationLogService.naviActive) {
                    if (service.naviStarted) {
                        // Navigation ends when a fix arrives less than 3000 ms after the last
                        // recorded one, or once interval has elapsed since service.startTime.
                        // lastLocationTime starts at 0, so the first fix never passes the first
                        // test; e.g. fixes at 10000 and 12000 ms record 10000, then end navigation
                        // because 2000 < 3000.
                        if ((cashTime - lastLocationTime < 3000L) ||
                                (cashTime - service.startTime >= LocationLogService.interval)) {

                            // 停止定时消息并结束导航
                            service.handler.removeMessages(1);
                            LocationLogService.noticeFinishNavi(service);
                            // 切换回普通模式
                            service.naviStarted = false;
                            QLog.logError();
                        } else {
                            QLog.logError();
                            lastLocationTime = cashTime;
                            // Queues message 1 three seconds out; a fix inside that window ends
                            // navigation and removes it.
                            service.handler.sendEmptyMessageDelayed(1, 3000L);
                        }
                    }
                    DriverApplication.getTransferEngine().addNaviLocation(qLocation);
                }
                DriverApplication.getTransferEngine().collectLocation(LocationLogService.interval, qLocation);
            } else {
                // 不支持的定位类型
                QLog.logInfo();
                LogEntity entity = new LogEntity();
                entity.MainName = "LocationLogService";
                entity.subName = LogEntity.LogName.aMapLoc;
                entity.putExtras(LogEntity.LogName.locType, String.valueOf(locType));
                LocationLogService.logAction(entity);
            }
        } else {
            // A null fix is dropped silently; only non-null failures are logged with their type
            // and error code.
            if (location == null) {
                return;
            }
            QLog.logError();
            LogEntity entity = new LogEntity();
            entity.MainName = "LocationLogService";
            entity.subName = LogEntity.LogName.aMapLoc;
            entity.putExtras(LogEntity.LogName.locType, location.getLocationType() + "");
            entity.putExtras(LogEntity.LogName.errorCode, location.getErrorCode() + "");
            LocationLogService.logAction(entity);
        }
    }
}
