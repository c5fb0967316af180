/*
 * Native module registered as RCTAlertManager that shows an alert through AlertView, optionally
 * with text-entry fields. If there is no live activity, it answers right away with button 0 and an
 * empty value. Otherwise it builds the buttons and picks the cancel and destructive buttons by
 * string keys. It may add an input view chosen by the alert type. On a click it returns the
 * button's original index plus the entered text, as a string or as a login/password map.
 */
package com.lantalio.react.modules.alert;

import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.modules.alert.entity.SimpleButton;
import com.lantalio.react.modules.alert.enums.AlertType;
import com.lantalio.react.qrnlib.R;
import com.lantalio.react.views.alertview.AlertView;
import com.lantalio.react.views.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlertIOSModule extends ReactContextBaseJavaModule {
    private static final String NAME = "RCTAlertManager";

    @Override
    public String getName() {
        return NAME;
    }

    public AlertIOSModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @SuppressWarnings("deprecation")
    @ReactMethod
    public void alertWithArgs(ReadableMap args, final Callback callback) {
        boolean isFinishing = false;
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
        // only whether the activity is missing or finishing.
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinishing = getCurrentActivity() == null ||
                    getCurrentActivity().isFinishing() ||
                    getCurrentActivity().isDestroyed();
        } else {
            isFinishing = getCurrentActivity() == null ||
                    getCurrentActivity().isFinishing();
        }
        if (isFinishing) {
            // Answers as if the first button had been pressed with empty input, so the JavaScript
            // side still gets a reply.
            callback.invoke(0,"");
            return;
        }

        String title = args.getString("title");
        String message = args.hasKey("message") ? args.getString("message") : null;
        ReadableArray buttons = args.hasKey("buttons") ? args.getArray("buttons") : null;

        List<SimpleButton> allButtons = new ArrayList<SimpleButton>();
        if (buttons != null) {
            int size = buttons.size();
            for (int i = 0; i < size; i++) {
                // Each entry is a map keyed by its own index as a string; for example,
                // [{"0":"Cancel"},{"1":"OK"}] yields buttons 0 "Cancel" and 1 "OK".
                allButtons.add(new SimpleButton(i, buttons.getMap(i).getString(i + "")));
            }
        }


        // An unknown type string depends on what AlertType.parse returns; a null type means no
        // input view.
        final AlertType type = args.hasKey("type") ? AlertType.parse(args.getString("type")) : null;

        // Both keys arrive as strings and are parsed with Integer.valueOf, so a non-numeric value
        // throws a NumberFormatException, and an out-of-range index makes List.get throw.
        Integer cancelButtonKey = args.hasKey("cancelButtonKey") ? Integer.valueOf(args.getString("cancelButtonKey")) : null;
        SimpleButton cancelButton = cancelButtonKey != null ? allButtons.get(cancelButtonKey) : null;


        Integer destructiveButtonKey = args.hasKey("destructiveButtonKey") ? Integer.valueOf(args.getString("destructiveButtonKey")) : null;
        SimpleButton destructiveButton = destructiveButtonKey != null ? allButtons.get(destructiveButtonKey) : null;
        List<SimpleButton> destructiveButtons = new ArrayList<SimpleButton>();
        if (destructiveButton != null) {
            destructiveButtons.add(destructiveButton);
        }
        List<SimpleButton> otherButtons = new ArrayList<SimpleButton>(allButtons);
        if (cancelButton != null) {
            otherButtons.remove(cancelButton);
        }
        if (destructiveButton != null) {
            otherButtons.remove(destructiveButton);
        }

        // Stays null when no type is given, and then the click handler reports an empty string.
        View extView = null;
        if (type != null) {
            switch (type) {
                case PLAIN_TEXT:
                    extView = View.inflate(getReactApplicationContext(), R.layout.layout_alterview_ext_edittext, null);
                    break;
                case SECURE_TEXT:
                    // Uses the same layout as PLAIN_TEXT but switches the field to a password
                    // input type, so the characters are masked.
                    extView = View.inflate(getReactApplicationContext(), R.layout.layout_alterview_ext_edittext, null);
                    ((EditText) extView.findViewById(R.id.edit_text)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case LOGIN_PASSWORD:
                    // This layout must contain the login and password EditTexts that the click
                    // handler reads.
                    extView = View.inflate(getReactApplicationContext(), R.layout.layout_alterview_ext_login_pwd, null);
                    break;
            }
        }


        // The anonymous listener can only capture an effectively final variable, hence this copy.
        final View finalExtView = extView;
        new AlertView.Builder(getCurrentActivity())
                .setTitle(title)
                .setContentMessage(message)
                .setCancelButton(cancelButton)
                .setDestructiveButtons(destructiveButtons)
                .setAllButtons(allButtons)
                .setOnItemClickListener(new OnItemClickListener<SimpleButton>() {
                    @Override
                    public void onItemClick(int position, SimpleButton clickedButton) {
                        // The default reply value when there is no input view is an empty string.
                        Object object = "";
                        if (type != null && finalExtView != null) {
                            switch (type) {
                                case PLAIN_TEXT:
                                case SECURE_TEXT:
                                    object = ((EditText) finalExtView.findViewById(R.id.edit_text)).getText().toString();
                                    break;
                                case LOGIN_PASSWORD: {
                                    // For LOGIN_PASSWORD the reply is a map with the keys login
                                    // and password.
                                    WritableMap map = Arguments.createMap();
                                    map.putString("login", ((EditText) finalExtView.findViewById(R.id.login)).getText().toString());
                                    map.putString("password", ((EditText) finalExtView.findViewById(R.id.password)).getText().toString());
                                    object = map;
                                    break;
                                }
                            }
                        }
                        // Sends the button's original array index taken from SimpleButton, not the
                        // position argument supplied by the listener.
                        callback.invoke(clickedButton.getPosition(), object);
                    }
                })
                .setExtView(extView)
                .build()
                .show();
    }


}
