package com.lantalio.react.views.recyclerview.refreshcontrol;

import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTRefreshControl native view for JS: the pull-to-refresh header of a refreshable list. */
public class RefreshControlManager extends ViewGroupManager<RefreshControl> {
    @Override
    public String getName() {
        return "QRCTRefreshControl";
    }

    @Override
    protected RefreshControl createViewInstance(ThemedReactContext reactContext) {
        return new RefreshControl(reactContext);
    }
}
