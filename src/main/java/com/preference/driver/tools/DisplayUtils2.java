/*
 * Converts dp and sp to pixels from the context's display metrics, reads the screen width, and
 * reports whether a ListView has scrolled away from its top.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.widget.ListView;

/**
 * 尺寸换算和列表位置.
 */
public class DisplayUtils2 {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 0: 列表在顶部 (空列表或第一项完整露出); 1: 已向下滚动 */
    public static int getListOffset(ListView listView) {
        if (listView.getChildCount() == 0) {
            return 0;
        }
        // The list counts as scrolled if a later row is first, or if row 0's top has moved above
        // the top padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop() ? 0 : 1;
    }
}
