// Stand-in for a Baidu map dot (centre, radius in pixels).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Dot extends Overlay {
    final LatLng center;
    final int radius, color;

    Dot(DotOptions o) {
        center = o.center;
        radius = o.radius;
        color = o.color;
    }

    public LatLng getCenter() { return center; }
}
