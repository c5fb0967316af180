/*
 * Handles driver_getPosition by reading the last cached fix from LocationCache and returning its
 * latitude and longitude. The coordinates are converted with wgs84ToGcj02 when the fix's getGb()
 * is 2, and with no usable fix it replies with error -1.
 */
package com.preference.driver.hy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.QunarLocation;
import app.login.LocationCache;
import com.preference.driver.service.CoordinateConverter;

/**
 * 用于混合引擎向app请求位置信息
 */
public class PositionPlugin extends BaseStatusPlugin
{

    @PluginAnnotation(name = "driver_getPosition")
    @Override
    public void receiveJsMsg(JSResponse response, String param)
    {
        QunarLocation location = LocationCache.getInstance(DriverApplication.getContext()).getLocation();
        // An empty location (latitude and longitude both 0) means no fix is cached yet.
        if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0))
        {
            // Other getGb() values are returned as cached, without conversion.
            if (location.getGb() == 2)
            {
                // The converter takes and returns longitude first, so points[0] is longitude and
                // points[1] is latitude.
                double[] points = new double[]{location.getLongitude(), location.getLatitude()};
                points = CoordinateConverter.wgs84ToGcj02(points);
                location = new QunarLocation(); // the cached fix itself stays unconverted
                location.setLongitude(points[0]);
                location.setLatitude(points[1]);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude",location.getLatitude());
            jsonObject.put("longitude",location.getLongitude());
            response.success(jsonObject);
        }
        else
        {
            response.error(-1, "no location", null);
        }
    }
}
