// Stand-in for a Baidu map polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class Polygon extends Overlay {
    final List<LatLng> points;
    final int fillColor;
    final Stroke stroke;

    Polygon(PolygonOptions o) {
        points = o.points;
        fillColor = o.fillColor;
        stroke = o.stroke;
    }

    public List<LatLng> getPoints() { return points; }
}
