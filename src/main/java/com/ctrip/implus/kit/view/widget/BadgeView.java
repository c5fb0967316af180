/*
 * Badge text view that attaches itself over a target view by placing both in a shared FrameLayout
 * wrapper, with the badge at the top-end corner by default. The setters return this so calls can
 * be chained after bindTarget.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.DensityUtils;

/** Small text badge drawn over a corner of a target view (the target is wrapped in a FrameLayout). */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        int p = DensityUtils.dp2px(context, 3);
        setPadding(p * 2, p / 2, p * 2, p / 2);
    }

    public BadgeView bindTarget(View target) {
        // Detaching first lets the same badge be rebound without ending up in two parents.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = target.getParent() instanceof ViewGroup ? (ViewGroup) target.getParent() : null;
        FrameLayout holder;
        // A FrameLayout tagged with BadgeView.class marks a wrapper made here, so binding the same
        // target again reuses it instead of nesting a second wrapper.
        if (parent instanceof FrameLayout && parent.getTag() == BadgeView.class) {
            holder = (FrameLayout) parent;
        } else {
            holder = new FrameLayout(getContext());
            holder.setTag(BadgeView.class);
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                parent.removeView(target);
                // The wrapper takes the target's old index and layout params, so the surrounding
                // layout keeps its order and sizing; a target without a parent is wrapped, but the
                // wrapper is not attached anywhere.
                parent.addView(holder, index, lp);
            }
            holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        // Has an effect only after bindTarget, since only then does the badge have FrameLayout
        // params.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
        return this;
    }

    public BadgeView setBadgeBackground(Drawable d) {
        setBackground(d);
        return this;
    }

    public BadgeView setBadgeText(String text) {
        setText(text);
        return this;
    }
}
