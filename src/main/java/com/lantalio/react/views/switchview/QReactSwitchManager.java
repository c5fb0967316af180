package com.lantalio.react.views.switchview;

import android.widget.Switch;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTSwitch native view for JS: an on/off switch. */
public class QReactSwitchManager extends SimpleViewManager<Switch> {
    @Override
    public String getName() {
        return "QRCTSwitch";
    }

    @Override
    protected Switch createViewInstance(ThemedReactContext reactContext) {
        return new Switch(reactContext);
    }
}
