package com.lantalio.react.views.cameraview;

import android.view.SurfaceView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTCameraView native view for JS: the surface a camera preview is drawn on. */
public class ReactCameraViewManager extends SimpleViewManager<SurfaceView> {
    @Override
    public String getName() {
        return "QRCTCameraView";
    }

    @Override
    protected SurfaceView createViewInstance(ThemedReactContext reactContext) {
        return new SurfaceView(reactContext);
    }
}
