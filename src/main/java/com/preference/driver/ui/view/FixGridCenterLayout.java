/*
 * Lays out children in rows that wrap when they run past the layout's width, centring each row
 * horizontally. onMeasure measures every child unconstrained and sizes the height from the number
 * of rows. onLayout places children left to right, and getSpendX gives the left offset that
 * centres a row within the screen width minus 20dp. Spacing constants are raw pixels, not dp.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.preference.driver.tools.ScreenUtil;

/**
 * 自适应换行居中gridLayout
 */
public class FixGridCenterLayout extends GridLayout {

    public FixGridCenterLayout(Context context) {
        super(context);
    }

    public FixGridCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridCenterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private static final int ROW_SPACING = 18;
    private static final int ITEM_SPACING = 10;
    int gridFlag;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int childLeft = 0;
        // One-based number of the row the current child is placed in.
        int cur = 1;
        // 当前控件跨度
        int spendX = getSpendX(0, count);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            if (i == 0) {
                // childLeft tracks the right edge of the last placed child, so the first child
                // ends at offset plus its width.
                childLeft = spendX + width;
            } else {
                childLeft += (width + ITEM_SPACING);
            }
            // 控件位置超出边界，需要换行
            if (childLeft > r - l) {
                cur++;//累计换行
                // The offset for a new row is computed from child i through the last child, not
                // just the children that fit on this row. If those exceed the grid width, the row
                // starts at half of 20dp.
                childLeft = width + getSpendX(i, count);
            }
            // Row bottoms step by height plus ROW_SPACING. For example, a 60px child on row 2 gets
            // bottom 78*2-18=138 and top 78.
            int childBottom = (height + ROW_SPACING) * cur - ROW_SPACING;
            int childRight = childLeft;
            int childTop = childBottom - height;
            // 布局viewgroup中的控件
            child.layout(childRight - width, childTop, childRight, childBottom);
        }
    }

    /**
     * 获取当前行应该跳过的宽度
     */
    private int getSpendX(int cur, int count) {
        // Usable width is the screen width less 20dp, independent of this view's own width.
        final int gridW = ScreenUtil.getScreenW(getContext()) - ScreenUtil.dip2px(getContext(), 20);
        int contentW = 0;
        for (int i = cur; i < count; i++) {
            final View child = getChildAt(i);
            final int width = child.getMeasuredWidth();
            contentW += width;
        }
        // Adds ITEM_SPACING only between children, so no spacing is added when there are no
        // children left.
        if (count - cur > 0) {
            contentW += ((count - cur - 1) * ITEM_SPACING);
        }
        // Example: gridW 1040, 20dp = 40px, three 200px children give contentW 620, so the offset
        // is (1040-620)/2+20=230.
        return contentW > gridW ? ScreenUtil.dip2px(getContext(), 20) / 2 : (gridW - contentW) / 2 + ScreenUtil.dip2px(getContext(), 20) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int row = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measuring with spec 0 (UNSPECIFIED) gives each child its natural size, ignoring the
            // grid's own constraints.
            child.measure(0, 0);//此处执行测量，才能获取宽高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            lineWidth += (childWidth + ITEM_SPACING);
            // lineWidth includes trailing spacing, so a row wraps slightly earlier here than in
            // onLayout.
            if (lineWidth > width) {
                lineWidth = childWidth;
                row++;
            }
            // Height follows the last child's height times the row count, assuming children share
            // one height.
            lineHeight = (childHeight + ROW_SPACING) * row - ROW_SPACING;
        }
        setMeasuredDimension(width, lineHeight);
    }
}
