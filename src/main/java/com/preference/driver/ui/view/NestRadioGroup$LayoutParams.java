/*
 * LinearLayout parameters whose width and height default to WRAP_CONTENT when the XML omits them,
 * so a child can be inflated without layout_width or layout_height.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NestRadioGroup$LayoutParams extends LinearLayout.LayoutParams {

	public NestRadioGroup$LayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public NestRadioGroup$LayoutParams(int width) {
		// Height is always WRAP_CONTENT here, and callers choose only the width.
		super(width, WRAP_CONTENT);

	}

	@Override
	protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
		if (a.hasValue(widthAttr)) {
			width = a.getLayoutDimension(widthAttr, "layout_width");
		} else {
			width = WRAP_CONTENT;
		}

		if (a.hasValue(heightAttr)) {
			height = a.getLayoutDimension(heightAttr, "layout_height");
		} else {
			height = WRAP_CONTENT;
		}
	}
}
