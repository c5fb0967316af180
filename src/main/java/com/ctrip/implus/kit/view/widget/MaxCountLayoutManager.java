/*
 * Caps a linear list's height at maxCount rows when there are more items than that; otherwise
 * measuring is left to the normal auto-measure path. A count of 0 or less means no cap.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Vertical list whose height is capped at maxCount rows (measured from the first row). */
public class MaxCountLayoutManager extends LinearLayoutManager {
    private int maxCount = Integer.MAX_VALUE;

    public MaxCountLayoutManager(Context context) {
        super(context);
    }

    public void setMaxCount(int count) {
        maxCount = count;
        requestLayout();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turned off in exactly the case where the cap applies, matching the condition in
        // onMeasure.
        return !(getItemCount() > maxCount && maxCount > 0);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() > maxCount && maxCount > 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            // Every row is taken to be as tall as row 0: a 48px first row with maxCount 3 gives
            // 144px.
            int height = getDecoratedMeasuredHeight(first) * maxCount;
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
            recycler.recycleView(first);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
