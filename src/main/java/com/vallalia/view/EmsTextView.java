/*
 * A FrameLayout that inflates a layout holding a text view and an image view, with setters for the
 * text, the text size in sp and whether the red-dot image shows.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;

/**
 * 可以显示：
 * 文字、小红点的自定义TextView
 */
public class EmsTextView extends FrameLayout {

	private final TextView tv;
	private final ImageView iv;

	public EmsTextView(Context context) {
		this(context, null);
	}

	public EmsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with attachToRoot true adds the layout's views as children of this frame, so
		// findViewById finds them here.
		LayoutInflater.from(context).inflate(R.layout.text_view_with_ems, this, true);
		tv = (TextView) findViewById(R.id.tv);
		iv = (ImageView) findViewById(R.id.iv);
	}

	public void setText(final String text, final boolean showRedDot) {
		tv.setText(text);
		// A hidden dot is GONE, so it takes no space in the layout.
		iv.setVisibility(showRedDot ? VISIBLE : GONE);
	}

	public void setText(final String text) {
		setText(text, false);
	}

	public void setDotShow(final boolean showRedDot) {
		iv.setVisibility(showRedDot ? VISIBLE : GONE);
	}

	public void setTextSize(final float size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
