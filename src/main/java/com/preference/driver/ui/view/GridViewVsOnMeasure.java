/*
 * A GridView that measures with an AT_MOST height spec of very large size, so it reports the full
 * height of all its rows instead of a scrollable, clipped height.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewVsOnMeasure extends GridView{
    public GridViewVsOnMeasure(Context context) {
        super(context);
    }

    public GridViewVsOnMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewVsOnMeasure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle );
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the bits that MeasureSpec reserves for size,
        // leaving the top two bits for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
