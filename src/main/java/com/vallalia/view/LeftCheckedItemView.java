/*
 * A checkable row with a left icon and a text label, inflated from left_checked_item. The first
 * LeftCheckedItemView attribute picks one of two display modes. In multi mode the icon is always
 * shown and its selected state follows the check; in single mode the icon is shown only while
 * checked. setChecked drives the selected state of both children, and toggle goes through it.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

/**
 * 左边带选中图标的item
 */
//SUPPRESS CHECKSTYLE
public class LeftCheckedItemView extends LinearLayout implements Checkable {

    private boolean isChecked;

    @From(R.id.iv1)
    private ImageView icon;
    @From(R.id.tv1)
    private TextView content;

    /**
     * true 时单选，否则多选
     */
    private boolean isSingleMode = false;

    public LeftCheckedItemView(Context context) {
        this(context, null);
    }

    public LeftCheckedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, ViewIds.Styleables.LeftCheckedItemView);
        if (array != null) {
            // Without attributes the row stays in multi mode.
            isSingleMode = array.getBoolean(0, false);
            array.recycle();
        }

        inflate(getContext(), R.layout.left_checked_item, this);
        // Runs after inflation so the @From fields can be matched to the inflated children; icon
        // is used right after.
        Injector.inject(this);
        if (!isSingleMode) {
            icon.setBackgroundResource(R.drawable.filter_multi_choice);
        } else {
            icon.setBackgroundResource(R.drawable.filter_item_choosed);
            icon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    public void setIcon(int resId) {
        if (icon != null) {
            icon.setBackgroundResource(resId);
        }
    }

    public void setContentColor(int color) {
        if (content != null) {
            content.setTextColor(color);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change touches the views, so an initial setChecked(false) leaves the
        // single-mode icon in its INVISIBLE starting state.
        if (isChecked != checked) {

            isChecked = checked;
            if (!isSingleMode) {
                icon.setSelected(isChecked);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setSelected(isChecked);
                icon.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
            content.setSelected(isChecked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }
}
