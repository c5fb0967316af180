// Stand-in for a Baidu map text label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    final LatLng position;
    final String text;

    Text(TextOptions o) {
        position = o.position;
        text = o.text;
    }

    public LatLng getPosition() { return position; }
    public String getText() { return text; }
}
