/*
 * Log payload for an order being shown to a driver. bType defaults to "OrderShow", and two string
 * constants give alternative close-event names.
 */
package com.preference.driver.data;

public class PlayOrderBean {
    public static final String ORDER_CLOSE = "OrderClose";
    public static final String DESIGNATE_ORDER_CLOSE = "DesignateOrderClose";

    public int channel;
    public int driverId;
    /**
     * An int count carried along with the payload; nothing here reads it.
     */
    public int lastSize;
    public String timeStamp;
    public String model;
    public String orderId;
    public String noReCode;
    public String vid;
    public String duid;
    public String netType;
    public String oldDuid;
    public String time;
    public String bType = "OrderShow";
}
