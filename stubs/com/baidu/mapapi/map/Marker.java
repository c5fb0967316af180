// Stand-in for a Baidu map marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorX = 0.5f, anchorY = 1f;
    private String title;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        anchorX = o.anchorX;
        anchorY = o.anchorY;
        title = o.title;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor i) { icon = i; }
    public void setAnchor(float x, float y) { anchorX = x; anchorY = y; }
    public float getAnchorX() { return anchorX; }
    public float getAnchorY() { return anchorY; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }

    /** Puts the marker above the others. */
    public void setToTop() {
        if (map != null && map.overlays.remove(this)) map.overlays.add(this);
    }
}
