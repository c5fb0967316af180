package com.lantalio.react.views.textinput;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/** Makes the AndroidTextInput native view for JS: a text input (replaces RN's own). */
public class QReactTextInputManager extends SimpleViewManager<ReactEditText> {
    @Override
    public String getName() {
        return "AndroidTextInput";
    }

    @Override
    protected ReactEditText createViewInstance(ThemedReactContext reactContext) {
        return new ReactEditText(reactContext);
    }
}
