/*
 * Log payload for received order pushes. It can carry several order ids in one record and is
 * tagged "OrderPushReceive".
 */
package com.preference.driver.data;

import java.util.ArrayList;

public class PushOrderBean {
    public int channel;
    public int driverId;
    public boolean driverStatus;        //司机接单状态
    public int type;
    public String timestamp;
    public String model;
    public ArrayList<String> orderId;
    public String noReCode;
    public String vid;
    public String duid;
    public String netType;
    public String time;
    public String bType="OrderPushReceive";
}
