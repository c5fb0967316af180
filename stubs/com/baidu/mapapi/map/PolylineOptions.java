// Stand-in for the Baidu map polyline options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<>();
    int color = 0xff000000, width = 5;
    boolean dotted;

    /**
     * Any point count passes; the Baidu SDK throws below two.
     */
    public PolylineOptions points(List<LatLng> p) { points = new ArrayList<>(p); return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions width(int w) { width = w; return this; }
    public PolylineOptions dottedLine(boolean d) { dotted = d; return this; }

    @Override
    Overlay newOverlay() { return new Polyline(this); }
}
