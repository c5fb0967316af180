/*
 * Shrinks an activity's content view to leave room for a soft keyboard of a given height, and
 * redoes the layout only when the window's visible height has changed since the last call.
 */
package com.vallalia.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public final class SoftKeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastVisibleHeight;

    public SoftKeyboardResizer(Context context) {
        // The context must be an Activity whose content FrameLayout has a first child with
        // FrameLayout.LayoutParams, or the casts throw.
        FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final void adjustForKeyboard(int keyboardHeight) {
        final Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        final int visibleHeight = rect.bottom - rect.top;
        // lastVisibleHeight starts at 0, so the first call applies unless the visible frame is
        // empty.
        if (visibleHeight != lastVisibleHeight) {
            final int screenHeight = contentView.getRootView().getHeight();
            // The height is the root view's height minus the keyboard: 1920 with an 800 keyboard
            // gives 1120, and passing 0 restores the full root height.
            contentLayoutParams.height = screenHeight - keyboardHeight;
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
