/*
 * Carries a coordinate pair as strings, a type, and a coordConvert flag that defaults to 2.
 */
package com.vallalia.model.param;

public class LocationParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;

    public String longitude;// 经度
    public String latitude;// 纬度
    public int type;
    public int coordConvert = 2;// 坐标转换标志位，2：百度坐标；1：将国测局坐标转换为百度坐标，0：统一转为高德坐标；
}
