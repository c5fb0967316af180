/*
 * Request parameters for entering or leaving a boarding point. type starts at 1, and identity
 * fields come from the login engine.
 */
package com.preference.driver.data.send;

import com.preference.driver.DriverApplication;

/**
 * 专车接乘客站点入离站入参
 */
public class BoardingStatusParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public int type = 1; //0：入站 1：出站
    /**
     * These values are read once at construction, so they reflect the login at that moment, not at
     * the time the request is sent.
     */
    public String phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
    public int driverId = DriverApplication.getLoginEngine().getDriverId();

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
