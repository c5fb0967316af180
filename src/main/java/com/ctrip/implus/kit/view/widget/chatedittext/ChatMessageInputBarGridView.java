/*
 * Places children in a grid of fixed-size cells, filled row by row and wrapping when the width's
 * columns are used up. setCellWidth and setCellHeight set the cell size and request a new layout.
 * onMeasure limits each child to one cell and sizes the view; onLayout centres each child in its
 * cell. Both divide by the cell width, so it must be positive before the view is measured.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChatMessageInputBarGridView extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;

    public ChatMessageInputBarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageInputBarGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCellWidth(int cellWidth) {
        mCellWidth = cellWidth;
        requestLayout();
    }

    public void setCellHeight(int cellHeight) {
        mCellHeight = cellHeight;
        requestLayout();
    }

    /**
     * The page index becomes the child's view id, so callers can look the child up by it; the
     * child is appended at the end.
     */
    public void addView(int pageIndex, View view) {
        view.setId(pageIndex);
        addView(view);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = mCellWidth;
        int cellHeight = mCellHeight;

        int width = r - l;
        int columns = width / cellWidth;
        if (columns < 0) {
            columns = 1;
        }
        int count = getChildCount();

        int left = 0;
        int top = 0;
        for (int i = 0, col = 0; i < count; i++) {

            View v = getChildAt(i);
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();

            // Centring example: a 60x40 child in an 80x100 cell starts 10 pixels right of and 30
            // pixels below the cell corner.
            int x = left + ((cellWidth - childWidth) / 2);
            int y = top + ((cellHeight - childHeight) / 2);
            v.layout(x, y, x + childWidth, y + childHeight);

            // After the last column (col 3 of 4 when the width is 320 and cells are 80), the
            // cursor moves down one row and back to the left edge.
            if (col >= (columns - 1)) {
                top += cellHeight;
                left = 0;
                col = 0;
            } else {
                col++;
                left += cellWidth;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(childWidthSpec, childHeightSpec);
        }

        // The preferred width fits all children in one row; resolveSize then trims it to the
        // parent's limit, and the height grows to the number of rows needed.
        int desiredWidth = mCellWidth * childCount;

        //width
        int resolvedWidth = resolveSize(desiredWidth, widthMeasureSpec);
        // Height counts rows of as many columns as fit the width. For example, 6 children with
        // 80-pixel cells in a width of 320 give 160.
        int columns = Math.max(1, resolvedWidth / mCellWidth);
        int desiredHeight = mCellHeight * (childCount / columns + (childCount % columns != 0 ? 1 : 0));
        //height
        int resolvedHeight = resolveSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }
}
