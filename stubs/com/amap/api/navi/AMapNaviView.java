// Stand-in for the AMap navigation view: an empty layout that reports itself loaded on create.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener l) { listener = l; }
    public void onCreate(Bundle state) { post(() -> { if (listener != null) listener.onNaviViewLoaded(); }); }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { listener = null; }
}
