// Stand-in for a Baidu map circle (centre, radius in metres).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    final LatLng center;
    final int radius, fillColor;
    final Stroke stroke;

    Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        stroke = o.stroke;
    }

    public LatLng getCenter() { return center; }
    public int getRadius() { return radius; }
}
