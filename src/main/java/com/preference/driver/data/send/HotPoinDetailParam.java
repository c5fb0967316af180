/*
 * Requests hot point details by id and city code, with an int service field. equals matches only
 * the same instance.
 */
package com.preference.driver.data.send;

public class HotPoinDetailParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public String id;
    // 城市编码
    public String cityCode;
    //-热区服务id（非必传，不传默认1）
    public int service;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
