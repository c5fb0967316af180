// Stand-in for the Baidu map view: an empty layout holding one BaiduMap sized to the view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() { return map; }
    /**
     * Empty bodies; in the Baidu SDK these toggle controls and pause or resume drawing.
     */
    public void showZoomControls(boolean show) { }
    public void showScaleControl(boolean show) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { map.clear(); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.width = w;
        map.height = h;
    }
}
