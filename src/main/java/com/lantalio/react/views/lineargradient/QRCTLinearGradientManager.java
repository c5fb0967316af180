package com.lantalio.react.views.lineargradient;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTLinearGradient native view for JS: a plain view that a linear gradient is drawn on. */
public class QRCTLinearGradientManager extends SimpleViewManager<View> {
    @Override
    public String getName() {
        return "QRCTLinearGradient";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
