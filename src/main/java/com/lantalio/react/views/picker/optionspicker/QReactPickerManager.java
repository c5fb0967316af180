package com.lantalio.react.views.picker.optionspicker;

import android.widget.NumberPicker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the QRCTOptionsPicker native view for JS: a wheel picker of options. */
public class QReactPickerManager extends SimpleViewManager<NumberPicker> {
    @Override
    public String getName() {
        return "QRCTOptionsPicker";
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        return new NumberPicker(reactContext);
    }
}
