// Stand-in for a link (road piece) of an AMap navigation step: its points, length and time.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviLink {
    final List<NaviLatLng> coords;
    final int length, time;

    AMapNaviLink(List<NaviLatLng> coords, int length, int time) {
        this.coords = coords;
        this.length = length;
        this.time = time;
    }

    public List<NaviLatLng> getCoords() { return coords; }
    public int getLength() { return length; }
    public int getTime() { return time; }
    /** No traffic data here: every link is "unknown" (0). */
    public int getTrafficStatus() { return 0; }
    public boolean getTrafficLights() { return false; }
    public String getRoadName() { return ""; }
}
