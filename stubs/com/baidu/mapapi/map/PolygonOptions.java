// Stand-in for the Baidu map polygon options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<>();
    int fillColor;
    Stroke stroke;

    /**
     * Any count passes; the Baidu SDK throws below three.
     */
    public PolygonOptions points(List<LatLng> p) { points = new ArrayList<>(p); return this; }
    public PolygonOptions fillColor(int c) { fillColor = c; return this; }
    public PolygonOptions stroke(Stroke s) { stroke = s; return this; }

    @Override
    Overlay newOverlay() { return new Polygon(this); }
}
