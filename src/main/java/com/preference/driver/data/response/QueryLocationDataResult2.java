/*
 * Route query answer: a total distance and a total duration as longs, the route as a list of
 * LocationData points and the user's position as one more LocationData. All four are private and
 * reached only through plain getters and setters.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class QueryLocationDataResult2 extends BaseResultForCtrip implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long distance;
    private long duration;
    /**
     * setRoutePoint stores the caller's list without copying it, and getRoutePoint returns that
     * same list, so changes on either side are shared; it is null until set.
     */
    private List<LocationData> routePoint;
    private LocationData userLocation;

    public long getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LocationData> getRoutePoint() {
        return routePoint;
    }

    public LocationData getUserLocation() {
        return userLocation;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRoutePoint(List<LocationData> routePoint) {
        this.routePoint = routePoint;
    }

    public void setUserLocation(LocationData userLocation) {
        this.userLocation = userLocation;
    }
}
