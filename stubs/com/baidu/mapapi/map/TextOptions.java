// Stand-in for the Baidu map text label options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    LatLng position;
    String text;
    int fontSize = 12, fontColor = 0xff000000, bgColor;

    public TextOptions position(LatLng p) { position = p; return this; }
    public TextOptions text(String t) { text = t; return this; }
    public TextOptions fontSize(int s) { fontSize = s; return this; }
    public TextOptions fontColor(int c) { fontColor = c; return this; }
    public TextOptions bgColor(int c) { bgColor = c; return this; }

    @Override
    Overlay newOverlay() { return new Text(this); }
}
