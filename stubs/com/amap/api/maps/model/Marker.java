// Stand-in for a marker on the AMap map: keeps its position until removed.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private boolean removed;

    public Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return title; }
    public void remove() { removed = true; }
    public boolean isRemoved() { return removed; }
}
