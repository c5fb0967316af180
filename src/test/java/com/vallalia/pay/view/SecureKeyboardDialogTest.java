package com.vallalia.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureKeyboardDialogTest {

    @Test
    public void firstShowShortensTheScreenByTheKeyboardHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SafeEditText field = new SafeEditText(activity);
        activity.setContentView(field);
        shadowOf(Looper.getMainLooper()).idle();
        SecureKeyboardDialog dialog = new SecureKeyboardDialog(activity);
        dialog.bind(0, field);

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        int keyboardHeight = dialog.getWindow().getDecorView().getHeight();
        assertTrue(keyboardHeight > 0);
        View content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(content.getRootView().getHeight() - keyboardHeight, content.getLayoutParams().height);
    }
}
