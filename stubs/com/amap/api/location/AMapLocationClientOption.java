// Stand-in for the AMap location SDK's client options; kept values steer AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    AMapLocationPurpose purpose;
    boolean onceLocation, onceLocationLatest, mockEnable = true, gpsFirst, needAddress = true,
            cacheEnable = true, selfStart, sensorEnable;
    long interval = 2000, httpTimeOut = 30000, gpsFirstTimeout = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode m) { mode = m; return this; }
    public AMapLocationMode getLocationMode() { return mode; }
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose p) { purpose = p; return this; }
    public AMapLocationClientOption setOnceLocation(boolean b) { onceLocation = b; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setOnceLocationLatest(boolean b) { onceLocationLatest = b; return this; }
    public AMapLocationClientOption setMockEnable(boolean b) { mockEnable = b; return this; }
    public AMapLocationClientOption setHttpTimeOut(long t) { httpTimeOut = t; return this; }
    public AMapLocationClientOption setGpsFirst(boolean b) { gpsFirst = b; return this; }
    public AMapLocationClientOption setGpsFirstTimeout(long t) { gpsFirstTimeout = t; return this; }
    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean b) { cacheEnable = b; return this; }
    public AMapLocationClientOption setSelfStartServiceEnable(boolean b) { selfStart = b; return this; }
    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }
    public long getInterval() { return interval; }
    /**
     * The flag is ignored and nothing keeps it, whereas the SDK's option stores the Wi-Fi scan
     * setting for the location client.
     */
    public AMapLocationClientOption setWifiScan(boolean b) { return this; }
    public AMapLocationClientOption setSensorEnable(boolean b) { sensorEnable = b; return this; }
}
