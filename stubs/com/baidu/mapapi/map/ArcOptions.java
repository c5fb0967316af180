// Stand-in for the Baidu map arc options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class ArcOptions extends OverlayOptions {
    LatLng start, middle, end;
    int color = 0xff000000, width = 5;

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int c) { color = c; return this; }
    public ArcOptions width(int w) { width = w; return this; }

    /**
     * Arc drops the width here; Baidu's arc keeps and draws it.
     */
    @Override
    Overlay newOverlay() { return new Arc(this); }
}
