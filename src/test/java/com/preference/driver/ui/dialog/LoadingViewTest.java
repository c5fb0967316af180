/*
 * Checks LoadingModule against a ReactApplicationContext whose current activity is a Robolectric
 * Activity. A second show() closes the first dialog and opens a new one, a null message falls back
 * to the default text, and hide() closes the dialog that is showing.
 */
package com.preference.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import app.res.BrowserIdRes;
import com.facebook.react.bridge.ReactApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import revision.driver.rnPlugins.loading.LoadingModule;

/** DUI-60: one loading dialog at a time shows the caller's message until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void aNewLoadingDialogReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        // onHostResume makes this activity the context's current activity, the window the loading
        // dialog attaches to.
        context.onHostResume(activity);
        LoadingModule loading = new LoadingModule(context);

        loading.show("正在压缩中");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("正在压缩中", ((TextView) first.findViewById(BrowserIdRes.tipTextView)).getText().toString());

        // A null message must show the default "正在加载中" text rather than an empty label.
        loading.show(null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals("正在加载中", ((TextView) second.findViewById(BrowserIdRes.tipTextView)).getText().toString());

        loading.hide();
        assertFalse(second.isShowing());
    }
}
