// Stand-in for the Baidu map circle options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius, fillColor;
    Stroke stroke;

    public CircleOptions center(LatLng c) { center = c; return this; }
    public CircleOptions radius(int r) { radius = r; return this; }
    public CircleOptions fillColor(int c) { fillColor = c; return this; }
    public CircleOptions stroke(Stroke s) { stroke = s; return this; }

    @Override
    Overlay newOverlay() { return new Circle(this); }
}
