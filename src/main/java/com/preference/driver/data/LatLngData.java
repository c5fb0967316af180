/*
 * Serializable destination holding coordinates, address and navigation type, where a null type
 * becomes 0.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class LatLngData implements Serializable {
    private int navigationType;
    public String address;
    public double lat;
    public double lng;

    public LatLngData(double lat, double lng, String address, Integer type) {
        Integer resolvedType;
        // Unboxing a null Integer would throw NullPointerException, so null is replaced by 0
        // first.
        resolvedType = type == null ? 0 : type;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.navigationType = resolvedType;
    }

    /** 导航类型 (各导航应用的取值见 NaviEnum.getNaviType) */
    public int getNavigationType() {
        return navigationType;
    }

    /** 内置高德导航的算路策略 (同 NaviEnum.AMap.getNaviType: 1 为 2, 其他为 0) */
    public int getAmapNavigationType() {
        return navigationType == 1 ? 2 : 0;
    }
}
