/*
 * Text view that, each time its size changes, re-bounds the left compound drawable at its
 * intrinsic size so it lines up with the first line of text.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 左侧图标与第一行对齐
 */
public class DrawLeftAtFirstLine extends AppCompatTextView {

    public DrawLeftAtFirstLine(Context context) {
        this(context, null);
    }

    public DrawLeftAtFirstLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawLeftAtFirstLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable leftDrawable = getCompoundDrawables()[0];
        if (null != leftDrawable) {
            setDrawableBounds(leftDrawable);
            setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    private void setDrawableBounds(Drawable drawable) {
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // The drawable would sit at the vertical middle, so it is moved up by half the extra
        // lines' height: lineHeight 40 with 3 lines gives top = (40 - 120) / 2 = -40; one line
        // gives 0.
        int top = (getLineHeight() - getLineCount() * getLineHeight()) / 2;
        drawable.setBounds(0, top, drawableWidth, drawableHeight + top);
    }

}
