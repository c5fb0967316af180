/*
 * Holds one latitude and longitude pair of an uploaded route as a plain serializable bean; both
 * values stay 0.0 until set, and the setters apply no checks or conversion.
 */
package com.preference.driver.data.send;

import java.io.Serializable;

/**
 * 上传路线 (导航规划路线、路况) 中的一个坐标点.
 */
public class PathUploadParam implements Serializable {
    private static final long serialVersionUID = 1L;
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
