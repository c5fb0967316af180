/*
 * Draws a faint black layer over its children while a touch is held: ACTION_DOWN turns the mask
 * on, it stays on through the ACTION_MOVE events that follow, and any other action, such as up or
 * cancel, turns it off.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** Bubble container that shows a light mask while it is touched (long-press feedback). */
public class MaskLongClickLayout extends FrameLayout {
    private boolean masked;

    public MaskLongClickLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MaskLongClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        boolean m = a == MotionEvent.ACTION_DOWN || (masked && a == MotionEvent.ACTION_MOVE);
        // Redraws only when the state flips, not on every move.
        if (m != masked) {
            masked = m;
            invalidate();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (masked) canvas.drawColor(0x1A000000);
    }
}
