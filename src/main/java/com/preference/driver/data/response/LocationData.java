/*
 * Serializable point that holds latitude and longitude as doubles with a coordSys string kept
 * beside them. QueryLocationDataResult2 uses it for the user's position and for every route point.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LocationData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored exactly as given; this class converts nothing between coordinate systems, so readers
     * must compare coordSys before mixing points.
     */
    private String coordSys;
    private double latitude;
    private double longitude;

    public String getCoordSys() {
        return coordSys;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCoordSys(String coordSys) {
        this.coordSys = coordSys;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
