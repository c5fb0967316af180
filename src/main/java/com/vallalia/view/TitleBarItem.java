/*
 * Holds one child at a time: a text, an image or a view supplied by the caller, centred and padded
 * 10 dp on each side. Each set method clears the previous child first. Enabled and pressed state
 * flow from the item to that child.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A button on the right of the title bar: a text or an image. Enabling it enables its content. */
public class TitleBarItem extends FrameLayout {

    public TitleBarItem(Context context) {
        super(context);
        // Converts 10 dp to pixels; at density 2 this gives 20 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    public void setTextTypeItem(int textRes) {
        setTextTypeItem(textRes, null);
    }

    public void setTextTypeItem(int textRes, ColorStateList color) {
        removeAllViews();
        TextView tv = new TextView(getContext());
        tv.setText(textRes);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Without a colour, the TextView keeps its default text colour.
        if (color != null) {
            tv.setTextColor(color);
        }
        tv.setGravity(Gravity.CENTER);
        // The text takes its drawable state from this item, so a ColorStateList follows the item's
        // pressed and enabled state.
        tv.setDuplicateParentStateEnabled(true);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setCustomViewTypeItem(android.view.View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setImageTypeItem(int drawableRes) {
        removeAllViews();
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        iv.setDuplicateParentStateEnabled(true);
        addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children are enabled as well, so a view added through setCustomViewTypeItem also
        // changes, since nothing here makes it share the parent's state.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
