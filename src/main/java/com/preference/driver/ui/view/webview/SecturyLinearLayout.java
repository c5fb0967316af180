/*
 * Takes over a touch gesture from its children once a move event lands more than 10 pixels away
 * from the previous event on either axis. Down and up events are never intercepted, so children
 * receive taps and the start of each gesture. The coordinates of each event are stored so that the
 * next move is compared with the event just before it.
 */
package com.preference.driver.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SecturyLinearLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int mLastX;
    private int mLastY;

    public SecturyLinearLayout(Context context) {
        super(context);
    }

    public SecturyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecturyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A handled patch result is returned in place of the computed decision.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 8700, new Class[]{MotionEvent.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercepted = false;
        switch (ev.getAction()) {
            // Returning false here lets a child receive the gesture. The coordinates stored below
            // become the baseline for the first move.
            case MotionEvent.ACTION_DOWN:
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // With the last event at (100, 100) and this one at (105, 112), deltaY is 12, so
                // the gesture is intercepted. Steps of 10 pixels or less per event never trigger
                // it, even over a long drag.
                if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
        }
        // Updated for every action, including ones the switch does not list, which return false.
        mLastX = x;
        mLastY = y;
        return intercepted;
    }
}
