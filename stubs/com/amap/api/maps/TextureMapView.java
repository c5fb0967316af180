// Stand-in for the AMap map view: an empty layout holding one AMap controller.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() { return map; }
    /**
     * Empty here; in the real view these calls drive the map rendering.
     */
    public void onCreate(Bundle state) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle out) { }
    public void onDestroy() { map.clear(); }
}
