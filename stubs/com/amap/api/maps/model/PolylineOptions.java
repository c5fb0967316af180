// Stand-in for the AMap polyline options: keeps the points, width and colour.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = 0xff000000;

    public PolylineOptions add(LatLng... p) {
        for (LatLng l : p) if (l != null) points.add(l);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> p) {
        if (p != null) for (LatLng l : p) if (l != null) points.add(l);
        return this;
    }

    public PolylineOptions width(float w) { width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
}
