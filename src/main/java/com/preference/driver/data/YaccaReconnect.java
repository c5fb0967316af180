/*
 * Plain data holder for reconnect details: device model, network type, times, attempt count and
 * driver status, tagged by bType.
 */
package com.preference.driver.data;

public class YaccaReconnect {
    public boolean currentStatus;
    public String model;
    public String currentTime;
    public int driverId;
    public boolean driverStatus;
    public String netType;
    public String firstFailedTime;
    public int reConnectCount;
    public String bType="YaccaReconnect";
}
