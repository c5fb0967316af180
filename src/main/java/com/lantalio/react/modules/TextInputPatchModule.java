/*
 * Native module registered under the name AndroidTextInputPatch that reads and sets the caret of a
 * ReactEditText found by its view tag. Both bridge methods post their work to the UI queue thread
 * and resolve the view there through UIManagerModule. Errors such as an unknown tag or a view of
 * another type are only logged. On that path the callback of getCursorPosition is never invoked.
 * The read path reports the caret's offset and its on-screen position in DIP.
 */
package com.lantalio.react.modules;

import android.text.Layout;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.lantalio.react.views.textinput.ReactEditText;
import com.cyvabex.core.log.Timber;

import java.lang.reflect.Method;

public class TextInputPatchModule extends ReactContextBaseJavaModule {
    private static final String METHOD_NAME = "AndroidTextInputPatch";

    public TextInputPatchModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return METHOD_NAME;
    }

    @ReactMethod
    public void getCursorPosition(final int tag, final Callback success) {
        // The result arrives asynchronously through success once the UI queue thread runs this
        // block.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ReactEditText editText = (ReactEditText) getReactApplicationContext()
                            .getNativeModule(UIManagerModule.class)
                            .resolveView(tag);

                    getCursorPositionInternal(editText, success);
                } catch (Exception e) {
                    Timber.e(e,"Invoke getCursorPosition method error");
                }
            }
        });
    }


    @ReactMethod
    public void setCursorPosition(final int tag, final int start, final int stop) {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ReactEditText editText = (ReactEditText) getReactApplicationContext()
                            .getNativeModule(UIManagerModule.class)
                            .resolveView(tag);

                    // An out-of-range start or stop makes setSelection throw, and the catch below
                    // only logs it.
                    editText.setSelection(start, stop);
                } catch (Exception e) {
                    Timber.e(e,"Invoke getCursorPosition method error");
                }
            }
        });
    }

    private void getCursorPositionInternal(ReactEditText editText, Callback success) {
        int offset = editText.getSelectionStart();
        Layout layout = editText.getLayout();

        // A TextView that has not been laid out yet has no Layout, so the private TextView method
        // assumeLayout is called reflectively to build one before measuring.
        if (layout == null) {
            try {
                Method method = TextView.class.getDeclaredMethod("assumeLayout");
                method.setAccessible(true);
                method.invoke(editText);

                layout = editText.getLayout();
            } catch (Throwable throwable) {
                Timber.e(throwable,"Invoke getCursorPositionInternal method error");
            }
        }

        int line = layout.getLineForOffset(offset);

        // The caret's x and the top of its line are in layout coordinates, before padding and
        // scrolling are applied.
        float x = layout.getPrimaryHorizontal(offset);
        float y = layout.getLineTop(line);

        // Converts to coordinates within the visible view; for example, x 100, left padding 20 and
        // scrollX 30 give 90 px, which is 45 DIP at density 2.
        x = editText.getPaddingLeft() + x - editText.getScrollX();
        y = y + editText.getTotalPaddingTop() - editText.getScrollY();

        // The callback receives the selection start offset followed by x and y in DIP.
        success.invoke(offset, PixelUtil.toDIPFromPixel(x), PixelUtil.toDIPFromPixel(y));
    }
}
