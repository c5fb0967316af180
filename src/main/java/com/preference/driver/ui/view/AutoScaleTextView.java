/*
 * Shrinks the font so the text fits the view's inner width each time the view is laid out.
 * onLayout computes the width inside the padding. normalizeTextSize passes the current text to
 * getSuiteableSizeByWidth, which measures it with the private Paint at falling sizes, and then
 * applies the result in pixels. The search starts from the current size, so the size can drop
 * across layouts but is never raised by this code.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.common.DensityUtil;

public class AutoScaleTextView extends AppCompatTextView {
    /**
     * Scratch paint for measuring text at candidate sizes; setTextSize keeps its size in pixels.
     */
    private Paint mPaint = new Paint();
    public static ChangeQuickRedirect changeQuickRedirect;

    public AutoScaleTextView(Context context) {
        super(context);
        init(context);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Steps down from the current pixel size by one sp per try until measureText fits within
     * width; for example, at 48px with a 3px step it tries 48, 45, 42 and stops at the first size
     * that fits.
     */
    private float getSuiteableSizeByWidth(String text, float width) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Float(width)}, this, changeQuickRedirect, false, 8673, new Class[]{String.class, float.class});
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        } else {
            this.mPaint.setTextSize(this.getTextSize());
            float textSize = this.getTextSize();

            int _10 = DensityUtil.sp2px(this.getContext(), 1.0f);
            while (textSize > 0) {
                this.mPaint.setTextSize(textSize);
                if (this.mPaint.measureText(text) > width)
                    textSize -= _10;
                else
                    break;
            }
            // If no size above zero fits, it keeps the current size rather than returning zero or
            // a negative size.
            if (textSize <= 0)
                return this.getTextSize();
            return textSize;
        }
    }

    private void normalizeTextSize(float width) {
        if (PatchProxy.proxy(new Object[]{new Float(width)}, this, changeQuickRedirect, false, 8672, new Class[]{Float.TYPE}).isSupported) {
            return;
        } else {
            float size = getSuiteableSizeByWidth(this.getText().toString(), width);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 8671, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        } else {
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left - getPaddingLeft() - getPaddingRight();
            normalizeTextSize(width);
        }
    }


    @Override
    public void setTextSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 8670, new Class[]{Float.TYPE}).isSupported) {
            return;
        } else {
            super.setTextSize(size);
            // The one-argument setTextSize takes sp, so the paint gets the matching pixel size.
            mPaint.setTextSize(DensityUtil.sp2px(this.getContext(), size));
        }
    }

}
