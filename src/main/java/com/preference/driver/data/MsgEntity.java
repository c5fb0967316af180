/*
 * Describes one message bar to show over the UI: its view, slide-in and slide-out animations,
 * display duration, type, push payload and order ids. It supplies layout params for adding the
 * view either inside a view group or directly as a window through WindowManager. Two messages
 * count as equal when their order ids match.
 */
package com.preference.driver.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.preference.driver.R;
import com.preference.driver.data.response.JPushResult;

public class MsgEntity {
    public Activity ownerActivity;
    public Animation inAnimation;
    public Animation outAnimation;
    public int duration;
    public View view;
    public int type;
    public JPushResult jPushInfo;
    public String orderId;
    public String subOrderId;
    /**
     * Static, so every instance shares one lazily built set of window params.
     */
    private static WindowManager.LayoutParams mWindowManagerParams;

    public MsgEntity(Activity ownerActivity) {
        this.ownerActivity = ownerActivity;
        inAnimation = AnimationUtils.loadAnimation(this.ownerActivity, R.anim.bar_slide_down_in);
        outAnimation = AnimationUtils.loadAnimation(this.ownerActivity, R.anim.bar_slide_up_out);
    }

    /**
     * Leaves ownerActivity null; only the animations are loaded from the given context.
     */
    public MsgEntity(Context context){
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.bar_slide_down_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.bar_slide_up_out);
    }

    /**
     * Resolves the WindowManager through the application context of the view, so view must be set
     * first.
     */
    public WindowManager getWindowManager() {
        return (WindowManager) view.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public ViewGroup.LayoutParams getNormalLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Built once and then reused. The window spans full width with wrapped height, is pinned to
     * the top, and is neither touchable nor focusable, so touches and key focus pass to what lies
     * beneath.
     */
    public WindowManager.LayoutParams getWindowsLayoutParams() {
        if (mWindowManagerParams == null) {
            mWindowManagerParams = new WindowManager.LayoutParams();
            WindowManager.LayoutParams layoutParam = mWindowManagerParams;
            layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParam.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParam.format = PixelFormat.TRANSLUCENT;
            layoutParam.windowAnimations = android.R.style.Animation_Translucent;
            layoutParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParam.gravity = Gravity.TOP;
        }
        return mWindowManagerParams;
    }

    @Override
    public boolean equals(Object o) {
        // With an orderId, equality compares orderId, plus subOrderId when this instance has one.
        // Without an orderId, it falls back to identity.
        if(orderId!=null) {
            if(subOrderId!=null) {
                return orderId.equals(((MsgEntity) o).orderId) && subOrderId.equals(((MsgEntity) o).subOrderId);
            } else {

                return orderId.equals(((MsgEntity) o).orderId);
            }
        } else {
            return super.equals(o);
        }
    }
}
