// Stand-in for the AMap navigation fix: a point on (or off) the navigation path.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float speed, bearing;
    private final int curStepIndex;
    private final long time = System.currentTimeMillis();

    public AMapNaviLocation(NaviLatLng coord, float speed, float bearing, int curStepIndex) {
        this.coord = coord;
        this.speed = speed;
        this.bearing = bearing;
        this.curStepIndex = curStepIndex;
    }

    public NaviLatLng getCoord() { return coord; }
    public float getSpeed() { return speed; }
    /**
     * Accuracy, altitude, path match and link index are fixed here; AMap reports them from each
     * fix.
     */
    public float getAccuracy() { return 5f; }
    public double getAltitude() { return 0; }
    public float getBearing() { return bearing; }
    public boolean isMatchNaviPath() { return true; }
    public int getCurStepIndex() { return curStepIndex; }
    public int getCurLinkIndex() { return 0; }
    public long getTime() { return time; }
}
