package com.lantalio.react.modules.video;

import android.widget.VideoView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTVideo native view for JS: a video player view. */
public class ReactVideoViewManager extends SimpleViewManager<VideoView> {
    @Override
    public String getName() {
        return "QRCTVideo";
    }

    @Override
    protected VideoView createViewInstance(ThemedReactContext reactContext) {
        return new VideoView(reactContext);
    }
}
