/*
 * A title-less dialog pinned to the top edge. It spans the full width, takes its height from its
 * content and does not dim the screen behind it.
 */
package com.preference.driver.ui.dialog.topsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog shown as a sheet across the top of the screen: full width, content height, no dimming,
 * so the page below stays usable.
 */
public class TopSheetDialog extends AppCompatDialog {

    public TopSheetDialog(Context context) {
        super(context);
        // The no-title feature is requested in each constructor because window features must be
        // set before any content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public TopSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public TopSheetDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Size, gravity and dimming are changed in onCreate; a null window keeps the default
            // size, position and dimming.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
