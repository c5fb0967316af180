// Stand-in for a Baidu map polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class Polyline extends Overlay {
    final List<LatLng> points;
    final int color, width;
    final boolean dotted;

    Polyline(PolylineOptions o) {
        points = o.points;
        color = o.color;
        width = o.width;
        dotted = o.dotted;
    }

    public List<LatLng> getPoints() { return points; }
    public int getColor() { return color; }
    public int getWidth() { return width; }
}
