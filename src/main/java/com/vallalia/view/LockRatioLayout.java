/*
 * Lays out children like a FrameLayout but can lock its own size to a ratio taken from XML
 * attributes. onMeasure measures the children and builds a natural size from them, the
 * foreground's padding and its own padding. When both ratios are zero or more, it derives one side
 * from the other according to the base attribute and measures the children again with exact specs
 * at that size. The foreground gravity is set once at construction, and later calls to change it
 * have no effect.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.preference.driver.ViewIds;

public class LockRatioLayout extends FrameLayout {
    /**
     * Values of the base attribute: BASE_X keeps the width and derives the height, BASE_Y does the
     * reverse, and any other value changes neither side.
     */
    private static final int BASE_X = 0;
    private static final int BASE_Y = 1;
    private final float mRatioX;
    private final float mRatioY;
    private final int mBase;

    public LockRatioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a=context.obtainStyledAttributes(attrs, ViewIds.Styleables.LockRatioLayout,
                defStyle, 0);
        // Indexes 0, 1 and 2 of the styleable are ratio x, ratio y and base; the -1 defaults leave
        // the ratio lock off.
        mRatioX = a.getFloat(0,-1f);
        mRatioY = a.getFloat(1,-1f);
        mBase = a.getInt(2, -1);
        a.recycle();
        // Calls the superclass directly, since this class's own override ignores every call.
        super.setForegroundGravity(119);
    }

    /**
     * 设置之后，总是会拉伸至铺满ViewGroup，所以通过
     * super.setForegroundGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
     * 去掉有重写之后，也无法设置Gravity
     * @param foregroundGravity
     */
    @Override
    @Deprecated
    public void setForegroundGravity(int foregroundGravity) {}

    public LockRatioLayout(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Without attributes the ratio lock stays off and the foreground gravity keeps FrameLayout's
     * default.
     */
    public LockRatioLayout(Context context) {
        super(context);
        mRatioX = -1f;
        mRatioY = -1f;
        mBase = -1;
    }

    /**
     * Reused across measure passes to receive the foreground's padding.
     */
    Rect padding;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();

        int maxHeight = 0;
        int maxWidth = 0;

        // Children are measured with the incoming specs first; with a locked ratio they are measured
        // again below at the final size.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Gone children are measured only when FrameLayout asks for them, matching its own
            // rule.
            if (getConsiderGoneChildrenWhenMeasuring() ||
            		child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        Drawable drawable = getForeground();

        int paddingL = 0;
        int paddingT = 0;
        int paddingR = 0;
        int paddingB = 0;

        if (drawable != null) {
            if(padding==null){
                padding = new Rect();
            }

            // getPadding returns false when the drawable has no padding, which leaves all four
            // values at zero.
            if (drawable.getPadding(padding)) {
                paddingL = padding.left;
                paddingT = padding.top;
                paddingR = padding.right;
                paddingB = padding.bottom;
            }
        }

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight + paddingT + paddingB + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth + paddingL + paddingR + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());

        // Check against our foreground's minimum height and width
        drawable = getForeground();
        if (drawable != null) {
            maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
            maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
        }

        // These hold resolved pixel sizes, not measure specs: resolveSize clamps the natural size
        // to the parent's limit or takes the parent's exact size.
        int parentWidthMeasureSpec = resolveSize(maxWidth, widthMeasureSpec);
        int parentHeightMeasureSpec = resolveSize(maxHeight, heightMeasureSpec);

        if (!(mRatioX < 0 || mRatioY < 0)) {

            if (mBase == BASE_X) {
                // Example for base X with ratios 16 and 9: a resolved width of 320 gives 9/16 ×
                // 320 = 180. resolveSize may still cut that, e.g. to 150 under an AT_MOST 150
                // spec, so the ratio holds only when the parent allows it.
                int new_height = (int) (mRatioY / mRatioX * parentWidthMeasureSpec);
                parentHeightMeasureSpec = resolveSize(new_height, heightMeasureSpec);
            } else if (mBase == BASE_Y) {
                int new_width = (int) (mRatioX / mRatioY * parentHeightMeasureSpec);
                parentWidthMeasureSpec = resolveSize(new_width, widthMeasureSpec);
            }
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (getConsiderGoneChildrenWhenMeasuring() ||
                        child.getVisibility() != GONE) {
                    // Children are forced to the final size; measureChildWithMargins still
                    // subtracts this layout's padding and each child's margins.
                    measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(parentWidthMeasureSpec, MeasureSpec.EXACTLY), 0,
                            MeasureSpec.makeMeasureSpec(parentHeightMeasureSpec, MeasureSpec.EXACTLY), 0);
                }
            }
        }

        // Without a ratio lock this is just the natural size clamped by the parent.
        setMeasuredDimension(parentWidthMeasureSpec, parentHeightMeasureSpec);
    }
}
