/*
 * Draws a header view over the top of the list, outside the normal children, with content and
 * position that follow the adapter's pinned-header state for the first visible row.
 * setPinnedHeaderView installs it and onMeasure sizes it. Both onLayout and dispatchDraw call
 * configureHeaderView, which asks an AmazingAdapter for the state, places the header and sets
 * headerVisible. dispatchDraw then draws the header after the rows, so it sits on top of them.
 */
package com.vallalia.utils.suggestion;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that keeps the header of the section at its top pinned while the rows scroll. */
public class AmazingListView extends ListView {

    private View headerView;
    /**
     * Set by configureHeaderView and read straight after by dispatchDraw to decide whether to draw
     * the header.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public AmazingListView(Context context) {
        super(context);
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child of the list, so it is measured here with the list's own
            // specs, and its size is kept for laying it out later.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Subtracting the list's header views turns the first visible position into an adapter
            // position, the index the AmazingAdapter works with.
            configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
        }
    }

    private void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (headerView == null || !(adapter instanceof AmazingAdapter)) {
            headerVisible = false;
            return;
        }
        AmazingAdapter<?> amazing = (AmazingAdapter<?>) adapter;
        switch (amazing.getPinnedHeaderState(position)) {
            case AmazingAdapter.PINNED_HEADER_VISIBLE:
                amazing.configurePinnedHeader(headerView, position, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
                // As the next section comes up, the header rises with the bottom of the first
                // visible row and fades. With headerHeight 40 and that bottom at 30, y is -10 and
                // alpha is 255 * 30 / 40 = 191. A bottom at or below the header height keeps y at
                // 0 and the header fully opaque.
                View first = getChildAt(0);
                int bottom = first == null ? headerHeight : first.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                amazing.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            // Reconfigured on every draw, not only on layout, so the header tracks the rows each
            // frame.
            configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
            if (headerVisible) {
                drawChild(canvas, headerView, getDrawingTime());
            }
        }
    }
}
