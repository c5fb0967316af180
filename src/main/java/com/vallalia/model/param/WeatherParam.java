/*
 * Sends the coordinates as primitive doubles, so unset coordinates are written as zero instead of
 * being omitted.
 */
package com.vallalia.model.param;

/**
 * 天气提醒接口参数
 */
public class WeatherParam extends BaseCommonParam {
    private static final long serialVersionUID = 1352309356631968338L;
    public double lgt; // 经度
    public double lat; // 纬度
}
