/*
 * A grid that takes the full height of all its rows instead of scrolling.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 当用于ScrollView中的时候
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST limit is as large as a measure spec's size can be, since its top two bits
        // carry the mode, so GridView measures its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
