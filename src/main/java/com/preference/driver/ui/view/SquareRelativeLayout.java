/*
 * Forces the RelativeLayout to be square by measuring its children against one side length that is
 * used for both width and height.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Square layout, width euqal height.
 */
public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int spec = widthSize;
		// The side comes from an exact positive width first, then an exact positive height, then
		// the smaller of the two given sizes; for example, width AT_MOST 400 and height AT_MOST
		// 300 give a 300 by 300 square.
		if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
			spec = widthSize;
		} else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
			spec = heightSize;
		} else {
			spec = widthSize < heightSize ? widthSize : heightSize;
		}
		// Both dimensions get the same EXACTLY spec, so the superclass lays out and reports a
		// square.
		final int measureSpec = MeasureSpec.makeMeasureSpec(spec,
				MeasureSpec.EXACTLY);
		super.onMeasure(measureSpec, measureSpec);
	}

}
