/*
 * Checks the secure keyboard dialog bound to a SafeEditText inside a plain Activity. On first
 * show, the activity's content view must get an explicit height equal to the root height minus the
 * dialog window's height. At xhdpi, the first digit key's label must measure 16 dp, which is 32
 * px.
 */
package com.vallalia.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardDialogTest {

    @Test
    public void firstShowShortensTheScreenByTheKeyboardHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SafeEditText field = new SafeEditText(activity);
        activity.setContentView(field);
        // Idling lets the content view lay out, so its root height is known before the dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        SecureKeyboardDialog dialog = new SecureKeyboardDialog(activity);
        dialog.bind(0, field);

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        int keyboardHeight = dialog.getWindow().getDecorView().getHeight();
        assertTrue(keyboardHeight > 0);
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // For example, a 640-px root with a 200-px keyboard must leave a layout height of 440.
        assertEquals(content.getRootView().getHeight() - keyboardHeight, content.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void keyLabelsAreSixteenDipHigh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecureKeyboardDialog dialog = new SecureKeyboardDialog(activity);
        dialog.bind(0, new SafeEditText(activity));

        // The keyboard layout is the first child of the dialog's content. Its third child is taken
        // as the first row of keys, whose first key must read "1".
        ViewGroup keyboard = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView key = (TextView) ((ViewGroup) keyboard.getChildAt(2)).getChildAt(0);
        assertEquals("1", key.getText().toString());
        // xhdpi scales by 2, so 16 dp is 32 px; the assert allows 0.5 px for rounding.
        assertEquals(32f, key.getTextSize(), 0.5f);
    }
}
