/*
 * Watches each gesture from ACTION_DOWN to ACTION_UP and, when it counts as a swipe, calls
 * onBackPressed and consumes the up event. Every other event goes on like
 * Activity.dispatchTouchEvent: onUserInteraction, then the window's view tree, then the activity's
 * onTouchEvent if nothing handled it. The canFlip flag survives recreation when the owner calls
 * onSaveInstanceState and then passes the saved bundle to onCreate.
 */
package com.vallalia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Swipe-back for an activity: a quick rightward swipe that starts near the left edge closes it
 * (through onBackPressed). Every other touch goes on to the window as usual.
 */
public class FlipActivityHelper {

    private final Activity activity;
    /**
     * When false no gesture is tracked, but touches are still dispatched normally.
     */
    private boolean canFlip = true;
    private float downX, downY;
    private boolean tracking;

    public FlipActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle saved) {
        if (saved != null) {
            canFlip = saved.getBoolean("canFlip", true);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("canFlip", canFlip);
    }

    public boolean isCanFlip() {
        return canFlip;
    }

    public void setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canFlip) {
            // One sixth of the width is both the start zone and the minimum distance: on a 1080 px
            // screen the down must be left of 180 and the swipe longer than 180.
            float edge = activity.getResources().getDisplayMetrics().widthPixels / 6f;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = downX < edge;
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        // For example dx 200 and dy 50 pass (200 > 100), provided the gesture
                        // lasted under twice the long-press timeout.
                        if (dx > edge && dx > 2 * dy
                                && ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout() * 2) {
                            activity.onBackPressed();
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        activity.onUserInteraction();
        return activity.getWindow().superDispatchTouchEvent(ev) || activity.onTouchEvent(ev);
    }
}
