/*
 * ListView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so it reports the full
 * height of all its rows instead of a scrolling window.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 类介绍 : ListView 测量高度的问题;
 */
public class ListViewVsOnMeasure  extends ListView{
    public ListViewVsOnMeasure(Context context) {
        super(context);
    }

    public ListViewVsOnMeasure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewVsOnMeasure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    // 以最大高度测量, 使列表展开全部条目
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the value inside MeasureSpec's size bits, since the top two bits
        // hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
