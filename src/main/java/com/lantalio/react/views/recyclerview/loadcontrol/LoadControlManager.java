package com.lantalio.react.views.recyclerview.loadcontrol;

import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTLoadControl native view for JS: the load-more footer of a refreshable list. */
public class LoadControlManager extends ViewGroupManager<LoadControl> {
    @Override
    public String getName() {
        return "QRCTLoadControl";
    }

    @Override
    protected LoadControl createViewInstance(ThemedReactContext reactContext) {
        return new LoadControl(reactContext);
    }
}
