// Stand-in for the Baidu map marker options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1f;
    String title;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    public MarkerOptions anchor(float x, float y) { anchorX = x; anchorY = y; return this; }
    public MarkerOptions title(String t) { title = t; return this; }

    @Override
    Overlay newOverlay() { return new Marker(this); }
}
