// Stand-in for a polyline on the AMap map: keeps its points until removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List<LatLng> points;
    private final float width;
    private final int color;
    private boolean removed;

    public Polyline(PolylineOptions o) {
        points = new ArrayList<>(o.points);
        width = o.width;
        color = o.color;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> p) { points = p == null ? new ArrayList<>() : new ArrayList<>(p); }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    /**
     * This only sets the flag read by isRemoved; the SDK's remove takes the line off the map.
     */
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
}
