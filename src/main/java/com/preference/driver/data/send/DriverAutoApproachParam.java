/*
 * Adds service type and city name to the base verify param. It also declares setters for the
 * inherited phoneSign and driverId fields. No setter checks its value.
 */
package com.preference.driver.data.send;

/**
 * 查询司机自动到达配置 (DRIVER_AUTO_APPROACH) 的参数: 订单服务类型与城市.
 */
public class DriverAutoApproachParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    /**
     * serviceType defaults to 0 and cityName to null until set.
     */
    public int serviceType;
    public String cityName;

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPhoneSign(String phoneSign) {
        this.phoneSign = phoneSign;
    }

    /**
     * Takes an int, matching the inherited field's type.
     */
    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }
}
