package com.preference.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import app.res.BrowserIdRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DUI-60: one loading dialog at a time shows the caller's message until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void aNewLoadingDialogReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog first = LoadingView.createLoadingDialog(activity, "正在压缩中");
        assertTrue(first.isShowing());
        assertEquals("正在压缩中", ((TextView) first.findViewById(BrowserIdRes.tipTextView)).getText().toString());

        Dialog second = LoadingView.createLoadingDialog(activity, "加载中");
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals("加载中", ((TextView) second.findViewById(BrowserIdRes.tipTextView)).getText().toString());

        LoadingView.closeDialog(second);
        assertFalse(second.isShowing());
    }
}
