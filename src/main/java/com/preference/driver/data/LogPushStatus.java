/*
 * Serializable snapshot of push-channel state for one driver, with its device, network and
 * first-failure times. bType defaults to "PushServiceExsit" to tag the record type.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class LogPushStatus implements Serializable {
    private static final transient long serialVersionUID = 1L;
    public boolean isMonkey;
    public String model;
    public String netType;
    public int driverId;
    public String currentTime;
    public boolean currentGexinStatus;
    public boolean currentYaccaStatus;
    public boolean driverStatus;
    public String geXinFirstFailTime;
    public String yaccaFirstFailTime;
    public String bType = "PushServiceExsit";
}
