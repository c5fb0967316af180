// Stand-in for a Baidu map arc through three points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Arc extends Overlay {
    final LatLng start, middle, end;
    final int color;

    Arc(ArcOptions o) {
        start = o.start;
        middle = o.middle;
        end = o.end;
        color = o.color;
    }
}
