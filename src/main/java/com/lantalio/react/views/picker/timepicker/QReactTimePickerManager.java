package com.lantalio.react.views.picker.timepicker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTTimePicker native view for JS: a date/time wheel picker. */
public class QReactTimePickerManager extends SimpleViewManager<QTimePicker> {
    @Override
    public String getName() {
        return "QRCTTimePicker";
    }

    @Override
    protected QTimePicker createViewInstance(ThemedReactContext reactContext) {
        return new QTimePicker(reactContext);
    }
}
