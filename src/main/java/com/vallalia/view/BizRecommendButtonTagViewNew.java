/*
 * A small white single-line label used as the corner tag of BizRecommedButton, with a background
 * drawable chosen by the length of its text.
 */
package com.vallalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;

/**
 * 推荐项目角标
 *
 */
public class BizRecommendButtonTagViewNew extends TextView {
	/**
	 * Holds the color type from the first styleable attribute or from setTagLabel, defaulting to
	 * orange; resetBackGround picks its drawable from text length alone.
	 */
	private int bgResourceType = BizRecommedButton.BTN_TAG_COLOR_ORANGER;

	public BizRecommendButtonTagViewNew(Context context) {
		this(context, null);
	}

	public BizRecommendButtonTagViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BizRecommendButtonTagViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Index 0 of the styleable array is read as the color type, and the array is recycled
		// after use.
		TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.RoundProgressBar);

		if (a != null) {
			bgResourceType = a.getInt(0, BizRecommedButton.BTN_TAG_COLOR_ORANGER);

			a.recycle();
		}

		this.setGravity(Gravity.CENTER);
		this.setSingleLine();
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		this.setTextColor(Color.WHITE);
		this.setPadding(0, 0, 0, 0);
		this.setEllipsize(TextUtils.TruncateAt.END);

		resetBackGround();
	}

	private void resetBackGround() {
		if (getText() != null) {
			// Text longer than one character, such as "推荐", gets the multi drawable; a single
			// character or empty text gets the single one.
			if (getText().toString().length() > 1) {
				this.setBackgroundResource(R.drawable.tag_recommed_orange_multi);

			} else {
				this.setBackgroundResource(R.drawable.tag_recommed_orange);
			}
		}
	}

	public void setTagLabel(String txt, int colorType) {
		this.setText(txt);
		bgResourceType = colorType;
		resetBackGround();
		this.invalidate();
	}

}
