// Stand-in for a step of an AMap navigation path: one leg between two route points.
package com.amap.api.navi.model;

import java.util.Collections;
import java.util.List;

public class AMapNaviStep {
    final AMapNaviLink link;
    final boolean arriveWayPoint;

    AMapNaviStep(AMapNaviLink link, boolean arriveWayPoint) {
        this.link = link;
        this.arriveWayPoint = arriveWayPoint;
    }

    public List<AMapNaviLink> getLinks() { return Collections.singletonList(link); }
    public List<NaviLatLng> getCoords() { return link.coords; }
    public int getLength() { return link.length; }
    public int getTime() { return link.time; }
    public boolean isArriveWayPoint() { return arriveWayPoint; }
}
