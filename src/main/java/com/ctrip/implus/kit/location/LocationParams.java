/*
 * Holds one shared location: coordinates, address, country, city, a thumbnail URL and a place
 * name. It is built from a JSON string with fastjson and printed with all fields for debugging.
 */
package com.ctrip.implus.kit.location;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 位置参数类
 *
 */
public class LocationParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double lng;
    public double lat;
    public String address;
    public String country;
    public String city;
    public String thumburl;
    public String poiname;

    /**
     * fastjson fills the public fields by matching JSON keys to field names, e.g.
     * {"lat":31.2,"lng":121.5,"city":"X"} sets lat, lng and city, while absent keys leave 0.0 or
     * null.
     */
    public static LocationParams parseFormJsonStr(String jsonStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 856, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (LocationParams) proxyResult.result;
        }
        return JSON.parseObject(jsonStr, LocationParams.class);
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 857, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Text fields are shown in single quotes, so a null prints as 'null'.
        return "LocationParams{lng=" + this.lng + ", lat=" + this.lat + ", address='" + this.address + '\'' + ", country='" + this.country + '\'' + ", city='" + this.city + '\'' + ", thumburl='" + this.thumburl + '\'' + ", poiname='" + this.poiname + '\'' + '}';
    }
}
