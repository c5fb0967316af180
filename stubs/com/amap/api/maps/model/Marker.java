// Stand-in for a marker on the AMap map.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;

    public Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return title; }
}
