/*
 * A frame layout that turns the system window insets it receives into its own padding, so children
 * stay clear of the system bars; the top inset is applied only after setShouldApplyTopInset(true).
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/** Root of edge-to-edge pages: pads itself by the system bars (top inset only when asked). */
public class WindowInsetsFrameLayout extends FrameLayout {
    private boolean applyTopInset;

    public WindowInsetsFrameLayout(Context context) {
        super(context);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldApplyTopInset(boolean apply) {
        applyTopInset = apply;
        // Requests a new inset pass so that a changed flag updates the padding at once.
        requestApplyInsets();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(insets.getSystemWindowInsetLeft(), applyTopInset ? insets.getSystemWindowInsetTop() : 0,
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The insets are returned unconsumed, so children are still offered them.
        return insets;
    }
}
