/*
 * Turns a left-edge, mostly horizontal swipe to the right into a back press, for touch events the
 * Activity passes to dispatchTouchEvent. A swipe is armed on ACTION_DOWN and judged on ACTION_UP,
 * and the canFlip switch survives recreation through saveInstanceState and restoreInstanceState.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 右滑返回: 从屏幕左侧向右滑过 1/3 屏宽 (且以横向为主) 时按返回键处理. 其它触摸照常分发.
 */
public class FlipHelper {
    private static final String KEY_CAN_FLIP = "flip_helper_can_flip";
    private final Activity activity;
    private boolean canFlip = true;
    private float downX;
    private float downY;
    private boolean tracking;

    public FlipHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedState) {
        restoreInstanceState(savedState);
    }

    public void restoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            // The stored value is used only when the key exists; otherwise the current field
            // value, true by default, stays.
            canFlip = savedState.getBoolean(KEY_CAN_FLIP, canFlip);
        }
    }

    public void saveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CAN_FLIP, canFlip);
    }

    public void setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canFlip) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Only a press in the leftmost sixth arms the gesture, e.g. under 180px on a
                    // 1080px-wide screen.
                    tracking = downX < width / 6f;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - downX;
                    // On a 1080px screen the finger must move right more than 360px and more than
                    // twice its vertical travel, so 400px right with 150px down flips, but with
                    // 250px down it does not.
                    if (tracking && dx > width / 3f && dx > 2 * Math.abs(ev.getY() - downY)) {
                        tracking = false;
                        activity.onBackPressed();
                        return true;
                    }
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        // Unconsumed events keep the platform's usual order: the window's view tree first, then
        // the activity's onTouchEvent.
        return activity.getWindow().superDispatchTouchEvent(ev) || activity.onTouchEvent(ev);
    }
}
