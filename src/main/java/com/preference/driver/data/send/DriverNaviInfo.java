/*
 * Serializable holder for the navigation details sent with a location report. Every field has a
 * one-line getter and setter with no checks.
 */
package com.preference.driver.data.send;

import java.io.Serializable;

/**
 * 随位置上报的导航中信息: 订单, 剩余时间 / 距离, 目的地.
 */
public class DriverNaviInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderId;
    /**
     * Integer rather than int, so a missing remaining time or distance can stay null instead of
     * reading as 0. Units are not fixed here.
     */
    private Integer remainTime;
    private Integer remainDistance;
    /**
     * Destination coordinates are kept as strings, so nothing here parses or range-checks them.
     */
    private String destinationLat;
    private String destinationLon;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Integer getRemainTime() { return remainTime; }
    public void setRemainTime(Integer remainTime) { this.remainTime = remainTime; }
    public Integer getRemainDistance() { return remainDistance; }
    public void setRemainDistance(Integer remainDistance) { this.remainDistance = remainDistance; }
    public String getDestinationLat() { return destinationLat; }
    public void setDestinationLat(String destinationLat) { this.destinationLat = destinationLat; }
    public String getDestinationLon() { return destinationLon; }
    public void setDestinationLon(String destinationLon) { this.destinationLon = destinationLon; }
}
