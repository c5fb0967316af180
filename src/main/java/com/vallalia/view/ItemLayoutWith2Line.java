/*
 * Builds the same title, right-text and arrow row as ItemLayout, with a thin strip drawn along its
 * top and bottom edges. Children and attributes are set up the same way, and setWillNotDraw(false)
 * lets onDraw paint both strips in pLineColor, each Line_SIZE_1DP pixels tall. onMeasure enlarges
 * the offered height by two such strips. The strip rectangles are built from the view size at the
 * first draw and reused afterwards. Unlike ItemLayout, the right text takes the caller's textColor
 * as-is, and enabled state is not pushed to the children.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.vallalia.QunarApp;
import com.vallalia.utils.ViewUtilsOld;

import qunar.legoOld.compat.BitmapHelper;

public class ItemLayoutWith2Line extends LinearLayout {

    private static final int DEFAULT_TEXT_COLOR = 0xff000000;

    private static final int DEFAULT_TEXT_SIZE_DP = 16;

    private static final int DEFAULT_ICON_PADDING = 5;//dp

    public static final int TYPE_NONE = -2;

    public static final int TYPE_TEXT = 1;

    private final TextView mTitle;
    private int mType = TYPE_NONE;

    private final TextView mArrow;// 默认箭头
    private boolean mShowArrow;
    private boolean mInited = false;

    private View mRightView;

    private boolean mIsSingleLine;

    /**
     * Computed once at class load from the application context and shared by every instance; it is
     * both the thickness of each strip and half of the extra height requested in onMeasure.
     */
    private static final int Line_SIZE_1DP = BitmapHelper.dip2px(QunarApp.getContext(), 1);
    /**
     * Paint for both strips; each instance holds its own, colored in the constructor.
     */
    Paint pLineColor = new Paint();

    public ItemLayoutWith2Line(Context context) {
        this(context, null);
    }

    public ItemLayoutWith2Line(Context context, AttributeSet attrs) {
        super(context, attrs);

        pLineColor.setColor(0x99D1D3D4);

        // Kept false while the constructor adds children, so the arrow reordering in addView waits
        // until the arrow exists.
        mInited = false;
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The same attribute indices as ItemLayout are used for title, size, color, icon, padding,
        // single line, weights, right text, hint and arrow.
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.ItemLayout);
        setText(a.getText(2));

        int textSize = a.getDimensionPixelSize(0, (int)dip2px(DEFAULT_TEXT_SIZE_DP));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        ColorStateList textColor = a.getColorStateList(1);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.GRAY);
        }
        setTextColor(textColor);

        Drawable icon = a.getDrawable(5);
        setIcon(icon);
        mTitle.setCompoundDrawablePadding((int)a.getDimension(6, dip2px(DEFAULT_ICON_PADDING)));

        boolean isSingleLine = a.getBoolean(3, true);
        setSingleLine(isSingleLine);
        mTitle.setSingleLine(isSingleLine());
        if (isSingleLine()) {
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a.getFloat(4, 1.0f));
        addView(mTitle, titleLayoutParams);

        CharSequence text = a.getText(9);
        CharSequence hint = a.getText(10);
        if (text != null || hint != null) {
            mType = TYPE_TEXT;
        }
        switch (mType) {
            case TYPE_TEXT:
                setRightText(text, hint);
                break;
        }

        mArrow = new TextView(context);
        // The arrow's left padding comes from BitmapHelper.iPXToPX(10), while the other three
        // sides use BitmapHelper.dip2px(context, 3).
        int leftPadding = BitmapHelper.iPXToPX(10);
        int padding = BitmapHelper.dip2px(context, 3);
        mArrow.setPadding(leftPadding, padding, padding, padding);
        mArrow.setText("");
        mArrow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
        setShowArrow(a.getBoolean(7, true));
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a.getFloat(8, 0.0f));
        addView(mArrow, arrowLayoutParams);
        mInited = true;

        a.recycle();

        // ViewGroups skip onDraw by default; without this call neither strip would ever be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * Created lazily on the first onDraw and then reused, so they keep the width and height the
     * view had at that first draw.
     */
    private Rect rectTop;
    private Rect rectBottom;

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, with a 2px line on a 300x100 view the top strip is (0,0)-(300,2) and the
        // bottom strip is (0,98)-(300,100).
        if (rectTop == null) {
            rectTop = new Rect(0, 0, getWidth(), Line_SIZE_1DP);
        }
        if (rectBottom == null) {
            rectBottom = new Rect(0, getHeight() - Line_SIZE_1DP, getWidth(), getHeight());
        }
        canvas.drawRect(rectTop, pLineColor);
        // The LinearLayout's own drawing is shifted down by one line thickness so it starts below
        // the top strip; save and restore keep that shift away from the bottom strip.
        canvas.save();
        canvas.translate(0, Line_SIZE_1DP);
        super.onDraw(canvas);
        canvas.restore();
        canvas.drawRect(rectBottom, pLineColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec keeps its mode, but its size grows by two line thicknesses. For example,
        // EXACTLY 100px with a 2px line becomes EXACTLY 104px, leaving room for both strips.
        int measureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + (Line_SIZE_1DP * 2),
                MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Same ordering rule as ItemLayout: after construction each new child goes in at the
        // requested index and the arrow is appended again so it stays last. The mArrow check stops
        // that re-append from recursing.
        if (!mInited || child.equals(mArrow)) {
            super.addView(child, index, params);
            return;
        }
        removeView(mArrow);
        super.addView(child, index, params);
        super.addView(mArrow);
    }

    private float dip2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public <T extends View> T getRightView() {
        return (T)mRightView;
    }

    public CharSequence getText() {
        return mTitle.getText();
    }

    /**
     * set the View gravity
     */
    public void setRightViewGravity(int gravity) {
        if (mRightView instanceof TextView) {
            ((TextView)mRightView).setGravity(gravity);
        } else if (mRightView instanceof LinearLayout) {
            ((LinearLayout)mRightView).setGravity(gravity);
        }
    }

    public boolean isSingleLine() {
        return mIsSingleLine;
    }

    public void setIcon(Drawable icon) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    public void setIcon(int iconResId) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    }

    public void setRightText(CharSequence text, CharSequence hint) {
        setRightText(text, hint, -1, Gravity.NO_GRAVITY, DEFAULT_TEXT_COLOR);
    }

    /**
     * Reuses a TextView right view or replaces anything else with a new TextView added before the
     * arrow. The textColor argument is applied last, after the earlier DEFAULT_TEXT_COLOR, so the
     * two-argument overload ends with plain 0xff000000 text.
     */
    public void setRightText(CharSequence text, CharSequence hint, int backgroundId, int gravity, int textColor) {
        if (mRightView == null || !(mRightView instanceof TextView)) {
            removeView(mRightView);
            mRightView = new TextView(getContext());
            mRightView.setId(ViewUtilsOld.generateViewId());
            addView(mRightView);
        }
        ((TextView)mRightView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((TextView)mRightView).setTextColor(DEFAULT_TEXT_COLOR);
        ((TextView)mRightView).setText(text);
        // Gravity.NO_GRAVITY maps to right-aligned, vertically centred text.
        if (gravity == Gravity.NO_GRAVITY) {
            ((TextView)mRightView).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView)mRightView).setGravity(gravity);
        }
        ((TextView)mRightView).setHint(hint);
        // -1 clears the background with resource 0; any other value is used as a drawable resource
        // id.
        if (backgroundId != -1) {
            ((TextView)mRightView).setBackgroundResource(backgroundId);
        } else {
            ((TextView)mRightView).setBackgroundResource(0);
        }
        ((TextView)mRightView).setTextColor(textColor);
    }

    public void setRightText(String text) {
        setRightText(text, null);
    }

    public String getRightText() {
        // Returns an empty string, never null, when there is no TextView right view.
        return mRightView != null && mRightView instanceof TextView ? ((TextView)mRightView).getText().toString() : "";
    }

    public TextView getRightTextView() {
        return mRightView != null && mRightView instanceof TextView ? (TextView)mRightView : null;
    }

    public void setSingleLine(boolean singleLine) {
        // Only stores the flag; the title picks it up once in the constructor.
        mIsSingleLine = singleLine;
    }

    public void setText(CharSequence text) {
        mTitle.setText(text);
    }

    public void setTextColor(ColorStateList color) {
        mTitle.setTextColor(color);
    }

    public void setTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * Uses TextView's default unit, scaled pixels, whatever the parameter name says.
     */
    public void setTextSize(float dp) {
        mTitle.setTextSize(dp);
    }

    public void setTextSize(int unit, float dp) {
        mTitle.setTextSize(unit, dp);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void setTextGravity(int gravity) {
        // Changes the title's layout-params gravity, which sets its vertical placement in this
        // horizontal row.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
        lp.gravity = gravity;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
        // GONE, so a hidden arrow gives its width to the other children.
        mArrow.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
    }
}
