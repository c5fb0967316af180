/*
 * Request parameters for the boarding point list. They take their identity from the login engine
 * rather than from the caller.
 */
package com.preference.driver.data.send;

import com.preference.driver.DriverApplication;

/**
 * 专车接乘客站点列表入参
 */
public class BoardingListParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    /**
     * Both initializers call the login engine when the object is constructed. A param built before
     * a new login therefore keeps the earlier phoneSign and driverId.
     */
    public String phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
    public int driverId = DriverApplication.getLoginEngine().getDriverId();

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
