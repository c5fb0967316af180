// Not part of the AMap SDK: the location source of this stand-in. Tests and the start command
// set the fix here (setLocation) and every started AMapLocationClient delivers it.
package com.amap.api.location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationStandIn {
    static final List<AMapLocationClient> CLIENTS = new CopyOnWriteArrayList<>();
    private static volatile AMapLocation fix;

    private LocationStandIn() {
    }

    /** Sets the device position (GCJ-02 degrees) and hands it to the started clients. */
    public static void setLocation(double latitude, double longitude) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        fix = l;
        for (AMapLocationClient c : CLIENTS) c.deliverNow();
    }

    /** Forgets the position: clients then report a failed fix. */
    public static void clear() { fix = null; }

    static AMapLocation current() {
        AMapLocation f = fix;
        if (f != null) {
            AMapLocation l = new AMapLocation(f);
            l.setTime(System.currentTimeMillis());
            return l;
        }
        AMapLocation none = new AMapLocation("lbs");
        none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        none.setErrorInfo("no location fix");
        none.setLocationType(0);
        return none;
    }
}
