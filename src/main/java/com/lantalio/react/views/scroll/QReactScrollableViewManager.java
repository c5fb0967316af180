package com.lantalio.react.views.scroll;

import android.widget.ScrollView;

import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTScrollableView native view for JS: a vertically scrolling container. */
public class QReactScrollableViewManager extends ViewGroupManager<ScrollView> {
    @Override
    public String getName() {
        return "QRCTScrollableView";
    }

    @Override
    protected ScrollView createViewInstance(ThemedReactContext reactContext) {
        return new ScrollView(reactContext);
    }
}
