/*
 * A small red pill-shaped counter that sits over the top-end corner of another view. setTargetView
 * moves it into place, wrapping the target in a new FrameLayout when the target is not a
 * FrameLayout. setBadgeGravity and setBadgeMargin then adjust the badge's layout params, and
 * setBadgeCount sets its text and visibility.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色数字角标, 叠在目标 view 的一角; 数字为 0 时隐藏.
 */
public class BadgeView extends TextView {
    private int badgeCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 4dp converted to pixels for the screen density; at a density of 3 this is 12px. The
        // corner radius below is four times this value, which rounds the short text into a pill.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 4);
        setBackground(background);
        // Hidden until a positive count is set.
        setVisibility(GONE);
    }

    /** 把角标放到 target 上 (target 外包一层 FrameLayout) */
    public void setTargetView(View target) {
        // Detaching from any previous parent first lets the same badge be moved to a new target.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target leaves the badge detached from any view.
        if (target == null) {
            return;
        }
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            return;
        }
        // A target with no ViewGroup parent cannot be wrapped, so the badge stays detached.
        ViewGroup parent = target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
        if (parent == null) {
            return;
        }
        // The holder takes the target's index and layout params, so the parent lays it out where
        // the target was, and the target then fills the holder.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout holder = new FrameLayout(getContext());
        parent.addView(holder, index, params);
        holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setBadgeGravity(int gravity) {
        // Has effect only after setTargetView has placed the badge in a FrameLayout; otherwise the
        // call does nothing.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
            requestLayout();
        }
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        // Counts above 99 show "99+", so 150 displays as 99+. Zero or negative counts are still
        // stored but hide the badge.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getBadgeCount() {
        return badgeCount;
    }
}
