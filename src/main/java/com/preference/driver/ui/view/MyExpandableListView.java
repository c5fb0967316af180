/*
 * Only passes each constructor through to MyExpandableListViewMeasure, which holds whatever
 * measuring this view does; this class adds no behaviour of its own.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部高度的 ExpandableListView (放在 ScrollView 中使用).
 */
public class MyExpandableListView extends MyExpandableListViewMeasure {
    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
