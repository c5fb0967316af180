package com.lantalio.react.views.picker.qpicker;

import android.widget.NumberPicker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTPicker native view for JS: a wheel picker of options. */
public class QPickerManager extends SimpleViewManager<NumberPicker> {
    @Override
    public String getName() {
        return "QRCTPicker";
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        return new NumberPicker(reactContext);
    }
}
