/*
 * Updates the driver's order matching settings. All intervals and flags are ints, so any that are
 * not set go out as 0.
 */
package com.preference.driver.data.send;

/**
 * 订单相关设置请求参数
 * 
 * 扫一扫订单等参数修改
 * 
 */
public class OrderSettingParam extends BaseParam {

    public String phoneSign;
    public int driverId;
    public int matchInterval;
    public int sendRelated;
    public int relatedInterval;
    public int relatedTaken;
    public int pickupRelated;
    public int pairTaken;
    public int pairInterval;

    /**
     * Returns false for every argument, this instance included.
     */
    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
