// Stand-in for the AMap distance/time to a waypoint still ahead.
package com.amap.api.navi.model;

public class AMapNaviToViaInfo {
    private final int distance, time, viaIndex;

    AMapNaviToViaInfo(int distance, int time, int index) {
        this.distance = distance;
        this.time = time;
        this.viaIndex = index;
    }

    public int getDistance() { return distance; }
    public int getTime() { return time; }
    public int getViaIndex() { return viaIndex; }
}
