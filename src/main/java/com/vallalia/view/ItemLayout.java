/*
 * A horizontal row built in code from a title TextView with an optional left icon, an optional
 * right-hand TextView and a trailing arrow TextView, configured from the ItemLayout styleable
 * attributes read by position. The constructor adds the children in the order title, right text,
 * arrow, and only then sets mInited. From then on the addView override keeps the arrow as the last
 * child whenever anything else is added. setRightText creates or reuses the right view, and most
 * other setters forward to the title view.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import com.vallalia.utils.ViewUtilsOld;

import qunar.legoOld.compat.BitmapHelper;

public class ItemLayout extends LinearLayout {

    /**
     * Used both as a color and as a marker: the five-argument setRightText treats exactly this
     * value as a request for the button_white_txcolor_selector color list rather than plain black.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xff000000;

    private static final int DEFAULT_TEXT_SIZE_DP = 16;

    private static final int DEFAULT_ICON_PADDING = 5;//dp

    public static final int TYPE_NONE = -2;

    public static final int TYPE_TEXT = 1;

    private final TextView mTitle;
    private int mType = TYPE_NONE;

    private final TextView mArrow;// 默认箭头
    private boolean mShowArrow;
    /**
     * False while the constructor adds its own children, so addView does not reorder around an
     * arrow that does not exist yet.
     */
    private boolean mInited = false;

    private View mRightView;

    private boolean mIsSingleLine;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row takes focus in place of its children, so no child can hold key focus apart from
        // the whole item.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by index: 2 title text, 0 text size, 1 text color, 5 icon, 6 icon
        // padding, 3 single line, 4 title weight, 9 and 10 right text and hint, 7 arrow
        // visibility, 8 arrow weight.
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.ItemLayout);
        setText(a.getText(2));

        // A missing size falls back to 16dp converted to pixels and applied in pixel units, e.g.
        // 32px at density 2.0.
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
        // Either a text or a hint alone creates the right-hand TextView; mInited is still false
        // here, so it lands directly after the title.
        if (text != null || hint != null) {
            mType = TYPE_TEXT;
        }
        switch (mType) {
            case TYPE_TEXT:
                setRightText(text, hint);
                break;
        }

        mArrow = new TextView(context);
        int padding = BitmapHelper.dip2px(context, 3);
        mArrow.setPadding(padding, padding, padding, padding);
        mArrow.setText("");
        mArrow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
        setShowArrow(a.getBoolean(7, true));
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, a.getFloat(8, 0.0f));
        addView(mArrow, arrowLayoutParams);
        // Set only after the arrow has been added, which switches on the arrow-last ordering in
        // addView.
        mInited = true;

        a.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // After construction a new child is inserted at the requested index, counted without the
        // arrow, and then the arrow is appended again. For example, [title, right, arrow] plus x
        // at index -1 becomes [title, right, x, arrow]. The arrow keeps its earlier params because
        // ViewGroup.addView(View) reuses a child's existing layout params. The re-append passes
        // back through this override, and the mArrow check sends it straight to the superclass.
        if (!mInited || child.equals(mArrow)) {
            super.addView(child, index, params);
            return;
        }
        removeView(mArrow);
        super.addView(child, index, params);
        super.addView(mArrow);
    }

    /**
     * Scales dp by the display density, e.g. 5dp at density 3.0 gives 15.0, which the icon padding
     * then truncates to an int.
     */
    private float dip2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Unchecked cast to whatever type the caller expects; a wrong type fails with
     * ClassCastException at the call site, and the result is null if no right view was created.
     */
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
     * A right view that is missing or is not a TextView is replaced by a new TextView with a
     * generated id, placed before the arrow once construction is done. Each call then resets size,
     * color, text, gravity, hint and background, so no earlier styling survives.
     */
    public void setRightText(CharSequence text, CharSequence hint, int backgroundId, int gravity, int textColor) {
        if (mRightView == null || !(mRightView instanceof TextView)) {
            removeView(mRightView);
            mRightView = new TextView(getContext());
            mRightView.setId(ViewUtilsOld.generateViewId());
            addView(mRightView);
        }
        ((TextView)mRightView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Exactly 0xff000000 picks the selector resource; any other value, such as 0xffff0000, is
        // applied as one fixed color.
        if (textColor == DEFAULT_TEXT_COLOR) {
            ((TextView)mRightView).setTextColor(getResources().getColorStateList(R.color.button_white_txcolor_selector));
        } else {
            ((TextView)mRightView).setTextColor(textColor);
        }
        ((TextView)mRightView).setText(text);
        if (gravity == Gravity.NO_GRAVITY) {
            ((TextView)mRightView).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            ((TextView)mRightView).setGravity(gravity);
        }
        ((TextView)mRightView).setHint(hint);
        if (backgroundId != -1) {
            ((TextView)mRightView).setBackgroundResource(backgroundId);
        } else {
            ((TextView)mRightView).setBackgroundResource(0);
        }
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

    /**
     * Only stores the flag; the title's single-line mode and ellipsis are taken from it once in
     * the constructor, so a later call leaves the title unchanged.
     */
    public void setSingleLine(boolean singleLine) {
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
        // Changes the title's LinearLayout.LayoutParams gravity, which in this horizontal row sets
        // the title's vertical placement.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
        lp.gravity = gravity;
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
        // GONE rather than INVISIBLE, so a hidden arrow frees its width for the other children.
        mArrow.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each child gets the same enabled state before the row itself, so enabled-dependent
        // colors and drawables on the children follow the row.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

}
