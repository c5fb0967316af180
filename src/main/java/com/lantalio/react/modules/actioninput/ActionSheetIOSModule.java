/*
 * Native module registered as RCTActionSheetManager that shows an action sheet built with
 * AlertView. showActionSheetWithOptions turns the options strings into SimpleButtons whose
 * position equals their array index. It picks the cancel and destructive buttons by index and
 * reports the tapped button's index through the callback. The share sheet variant only sends back
 * an error object.
 */
package com.lantalio.react.modules.actioninput;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.exp.ErrorMessageFactory;
import com.lantalio.react.modules.alert.entity.SimpleButton;
import com.lantalio.react.views.alertview.AlertView;
import com.lantalio.react.views.alertview.OnItemClickListener;
import com.lantalio.react.views.alertview.enums.Style;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetIOSModule extends ReactContextBaseJavaModule {
    private static final String NAME = "RCTActionSheetManager";

    public ActionSheetIOSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void showActionSheetWithOptions(ReadableMap options, final Callback callback) {
        String title = options.hasKey("title") ? options.getString("title") : null;
        ReadableArray buttons = options.hasKey("options") ? options.getArray("options") : null;

        List<SimpleButton> allButtons = new ArrayList<SimpleButton>();
        if (buttons != null) {
            int size = buttons.size();
            for (int i = 0; i < size; i++) {
                // Each button keeps its array index as its position, and the click listener
                // returns that index to JavaScript.
                allButtons.add(new SimpleButton(i, buttons.getString(i)));
            }
        }

        Integer cancelButtonKey = options.hasKey("cancelButtonIndex") ? options.getInt("cancelButtonIndex") : null;
        // cancelButtonIndex must be a valid index into options; any other value makes List.get
        // throw an IndexOutOfBoundsException.
        SimpleButton cancelButton = cancelButtonKey != null ? allButtons.get(cancelButtonKey) : null;

        Integer destructiveButtonKey = options.hasKey("destructiveButtonIndex") ? options.getInt("destructiveButtonIndex") : null;
        List<SimpleButton> destructiveButtons = new ArrayList<SimpleButton>();
        // Only one destructive button can be named, but the builder takes a list, so it is wrapped
        // in a list of one or left empty.
        if (destructiveButtonKey != null) {
            destructiveButtons.add(allButtons.get(destructiveButtonKey));
        }

        // The same tint, or null when absent, is applied to the cancel button and to the other
        // buttons.
        Integer tintColor = options.hasKey("tintColor") ? options.getInt("tintColor") : null;

        new AlertView.Builder(getCurrentActivity())
                .setStyle(Style.ActionSheet)
                .setTitle(title)
                .setCancelButton(cancelButton)
                .setDestructiveButtons(destructiveButtons)
                .setAllButtons(allButtons)
                .setCancelButtonColor(tintColor)
                .setOtherButtonsColor(tintColor)
                .setOnItemClickListener(new OnItemClickListener<SimpleButton>() {
                    @Override
                    public void onItemClick(int position, SimpleButton clickedButton) {
                        // The second argument is always an empty string, since an action sheet
                        // collects no text.
                        callback.invoke(clickedButton.getPosition(), "");
                    }
                })
                .build()
                .show();
    }

    @ReactMethod
    public void showShareActionSheetWithOptions(ReadableMap options, Callback callback, Callback failureCallback) {
        // No share sheet is shown; the first callback receives an error object built from a code
        // and a message, and failureCallback is not used.
        callback.invoke(ErrorMessageFactory.create(10001,"android native has no showShareActionSheetWithOptions method"));
    }


}
