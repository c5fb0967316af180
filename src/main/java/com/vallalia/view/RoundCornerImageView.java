/*
 * Builds the rounded-rectangle mask returned by this view's createMask override: an opaque black
 * rounded rectangle the size of the padded content area, with transparent corners. The corner
 * radius comes from the first styled attribute, defaults to 3 dp, and can be replaced through the
 * setter before the next mask is built.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.preference.driver.ViewIds;

import qunar.legoOld.compat.BitmapHelper;

public class RoundCornerImageView extends MaskedImageView {

	private int cornerRadius;

	public RoundCornerImageView(final Context context) {
		this(context, null);
	}

	public RoundCornerImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewIds.Styleables.RoundCornerImageView);
		// Reads index 0 of the styleable as a pixel size; 3 dp is converted to pixels first so the
		// default scales with screen density.
		cornerRadius = typedArray.getDimensionPixelSize(0, BitmapHelper.dip2px(context, 3.0F));
		typedArray.recycle();
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(final int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	public Bitmap createMask() {
		// The scroll terms cancel out, so the width is right - left - paddingLeft - paddingRight;
		// a 100 px wide view with 10 px side padding gives an 80 px mask.
		int x = getScrollX() + getPaddingLeft();
		int y = getScrollY() + getPaddingTop();
		return createMask(getScrollX() + getRight() - getLeft() - getPaddingRight() - x, getScrollY() + getBottom() - getTop() - getPaddingBottom() - y);
	}

	public Bitmap createMask(int width, int height) {
		// Bitmap.createBitmap throws if either size is zero or negative, which happens before
		// layout or when padding exceeds the view size.
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF000000);
		canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
		return mask;
	}

}
