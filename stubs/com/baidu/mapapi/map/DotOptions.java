// Stand-in for the Baidu map dot options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {
    LatLng center;
    int radius = 5, color = 0xff000000;

    public DotOptions center(LatLng c) { center = c; return this; }
    public DotOptions radius(int r) { radius = r; return this; }
    public DotOptions color(int c) { color = c; return this; }

    @Override
    Overlay newOverlay() { return new Dot(this); }
}
