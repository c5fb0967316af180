// Stand-in for an AMap drive path: the polyline of a route and its length in metres.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private final List<LatLonPoint> polyline;
    private final float distance;

    DrivePath(List<LatLonPoint> points) {
        polyline = new ArrayList<>(points);
        float d = 0;
        for (int i = 1; i < points.size(); i++) d += LatLonPoint.distance(points.get(i - 1), points.get(i));
        distance = d;
    }

    public List<LatLonPoint> getPolyline() { return polyline; }
    public float getDistance() { return distance; }
}
