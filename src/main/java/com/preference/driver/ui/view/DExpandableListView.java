/*
 * Pins a copy of the current group's header view over the top of an expandable list and keeps it
 * in step with scrolling. The adapter must also implement ValueRange: its min value picks the
 * header state, and its max value decides whether clicks expand or collapse. onMeasure sizes the
 * header, then onLayout and onScroll both call updateHeaderState, which positions it and sets
 * headerPinned. That flag then gates both dispatchDraw, which paints the header last, and
 * onTouchEvent, which treats taps inside the header box as group clicks.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class DExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {
    private View headerView;
    /**
     * True while the header is drawn over the list; onTouchEvent only intercepts header taps when
     * this is set.
     */
    private boolean headerPinned;
    /**
     * Measured header size from onMeasure; it also serves as the hit box anchored at the list's
     * top-left corner for touch handling.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * The same object as the list adapter, kept under its ValueRange type so its min and max
     * values can be read.
     */
    private ValueRange adapter;
    private float downX;
    private float downY;
    /**
     * Last adapter min value seen in onLayout; -1 never matches a real state, so the first layout
     * with an adapter always places the header.
     */
    private int lastState = -1;

    public DExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public DExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public DExpandableListView(Context context) {
        super(context);

        initListeners();
    }

    /**
     * Drops the fading edge so it does not show under the pinned header, and requests a layout so
     * onMeasure picks up the new header's size.
     */
    public void setHeaderView(View view) {
        headerView = view;
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    private void initListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When pinned, a tap is only handled if both down and up fall inside the header box and
        // the finger moved no more than the header's own width and height. For example, with a
        // 720x96 header, a down at (100,50) and an up at (110,60) moves only 10 pixels each way
        // and counts as a tap.
        if (headerPinned) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    if (downX <= headerWidth && downY <= headerHeight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    float delX = Math.abs(upX - downX);
                    float delY = Math.abs(upY - downY);
                    if (upX <= headerWidth && upY <= headerHeight && delX <= headerWidth && delY <= headerHeight) {

                        if (headerView != null) {
                            // The header stands for the group of the first visible row, so that
                            // group is the one toggled.
                            int packedPos = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));

                            if (adapter.getMaxValue() == 1) {
                                collapseGroup(packedPos);
                            } else {
                                expandGroup(packedPos);
                            }

                            // 置顶
                            setSelectedGroup(packedPos);
                        }

                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException unless the adapter also implements ValueRange.
        this.adapter = (ValueRange) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true stops the default toggle, so whether a group expands or collapses depends
        // only on the adapter's max value; values other than 0 and 1 do nothing.
        if (adapter.getMaxValue() == 0) {
            parent.expandGroup(groupPosition);
            parent.setSelectedGroup(groupPosition);
        } else if (adapter.getMaxValue() == 1) {
            parent.collapseGroup(groupPosition);
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView != null) {
            // The header is not a real child, so it has to be measured by hand here for its size
            // to be known.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        final int posGroup = ExpandableListView.getPackedPositionGroup(flatPos);
        final int posChild = ExpandableListView.getPackedPositionChild(flatPos);

        // Without an adapter, value equals lastState, so the header is not laid out again.
        int value = this.adapter != null ? this.adapter.getMinValue() : lastState;

        if (headerView != null && adapter != null && value != lastState) {
            lastState = value;
            headerView.layout(0, 0, headerWidth, headerHeight);
        }

        updateHeaderState();
    }

    private void updateHeaderState() {
        if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0) {
            return;
        }

        final int group = adapter.getMinValue();

        // 0: header hidden, 1: header pinned at the top, 2: header pushed up by the next group
        switch (group) {
            case 0:
                headerPinned = false;
                break;
            case 1:
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerPinned = true;
                break;
            case 2: {
                // The first child is the row at the top, and its bottom edge is where the next
                // group begins. With a 96-pixel header and a bottom of 40, headerTop is 40 - 96 =
                // -56. The header then spans -56 to 40 and appears pushed up by the next group.
                final int closetHeaderBottom = getChildAt(0).getBottom();
                final int headerHeight2 = headerView.getHeight();
                final int headerTop = closetHeaderBottom < headerHeight2 ? closetHeaderBottom
                        - headerHeight2
                        : 0;

                if (headerView.getTop() != headerTop) {
                    headerView.layout(0, headerTop, headerWidth, headerTop + headerHeight);
                }
                headerPinned = true;
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the list's children so it covers them.
        super.dispatchDraw(canvas);

        if (headerPinned)
            drawChild(canvas, headerView, getDrawingTime());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        final long flatPos = getExpandableListPosition(firstVisibleItem);
        final int posGroup = ExpandableListView.getPackedPositionGroup(flatPos);
        final int posChild = ExpandableListView.getPackedPositionChild(flatPos);
        // The header is repositioned on every scroll so it follows the rows beneath it.
        updateHeaderState();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
