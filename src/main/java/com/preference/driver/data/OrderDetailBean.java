/*
 * Log payload describing an order-detail event for a driver, covering order and driver status,
 * device, network and ids. bType is fixed as "OrderDetail".
 */
package com.preference.driver.data;

public class OrderDetailBean {
    public int channel;
    public int driverId;
    public int orderStatus;                         //订单状态
    public boolean driverStatus;                     //司机接单状态
    public String timeStamp;
    public String time;
    public String model;
    public String orderId;
    public String noReCode;
    public String vid;
    public String duid;
    public String netType;
    public String bType = "OrderDetail";
}
