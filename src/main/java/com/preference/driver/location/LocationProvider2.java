package com.preference.driver.location;

import android.content.Context;
import android.location.Location;

/**
 * The device position for pages that ask for it by instance: the last fix that
 * com.preference.driver.utils.LocationProvider2 knows (0, 0 while there is none).
 */
public class LocationProvider2 {

    private static final LocationProvider2 INSTANCE = new LocationProvider2();

    public static LocationProvider2 getInstance(Context context) {
        return INSTANCE;
    }

    public double getLatitude() {
        Location location = com.preference.driver.utils.LocationProvider2.getLastKnownLocation();
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = com.preference.driver.utils.LocationProvider2.getLastKnownLocation();
        return location == null ? 0.0 : location.getLongitude();
    }
}
