/*
 * Clamps the width measure spec to maxWidth before the normal LinearLayout measure whenever the
 * offered width is larger.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout that is never wider than maxWidth (px; 0 = no limit). */
public class MaxWidthLinearLayout extends LinearLayout {
    private int maxWidth;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxWidth(int px) {
        maxWidth = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec stays exact at maxWidth and other modes become AT_MOST; for example,
        // AT_MOST 1080 with maxWidth 800 becomes AT_MOST 800.
        if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
