// Stand-in for an AMap navigation path. Without a road network a path is the straight legs from
// the start through the waypoints to the end, one step per leg, timed at AVERAGE_SPEED.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    /** Assumed average driving speed, metres per second (36 km/h). */
    public static final float AVERAGE_SPEED = 10f;
    private final List<NaviLatLng> coords = new ArrayList<>();
    private final List<AMapNaviStep> steps = new ArrayList<>();
    private final List<NaviLatLng> wayPoints;
    private final NaviLatLng start, end;
    private final int strategy;
    private int allLength, allTime;
    long pathId;

    public AMapNaviPath(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end, int strategy) {
        this.start = start;
        this.end = end;
        this.strategy = strategy;
        this.wayPoints = wayPoints == null ? new ArrayList<>() : new ArrayList<>(wayPoints);
        List<NaviLatLng> pts = new ArrayList<>();
        pts.add(start);
        pts.addAll(this.wayPoints);
        pts.add(end);
        coords.add(start);
        for (int i = 1; i < pts.size(); i++) {
            NaviLatLng a = pts.get(i - 1), b = pts.get(i);
            int len = Math.round(a.distanceTo(b)), time = Math.round(len / AVERAGE_SPEED);
            List<NaviLatLng> leg = new ArrayList<>();
            leg.add(a);
            leg.add(b);
            steps.add(new AMapNaviStep(new AMapNaviLink(leg, len, time), i < pts.size() - 1));
            coords.add(b);
            allLength += len;
            allTime += time;
        }
    }

    public List<NaviLatLng> getCoordList() { return coords; }
    public List<AMapNaviStep> getSteps() { return steps; }
    public List<NaviLatLng> getWayPoint() { return wayPoints; }
    public NaviLatLng getStartPoint() { return start; }
    public NaviLatLng getEndPoint() { return end; }
    public int getAllLength() { return allLength; }
    public int getAllTime() { return allTime; }
    public long getPathid() { return pathId; }
    public void setPathid(long id) { pathId = id; }
    public int getStrategy() { return strategy; }
    /**
     * Toll cost and traffic light count are always 0 in this stub, unlike AMap, which gives the
     * path's real values.
     */
    public int getTollCost() { return 0; }
    public int getTrafficLightCount() { return 0; }
}
