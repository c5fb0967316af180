/*
 * A ListView that measures to the height of all its items rather than to a scrolling window.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SubjectChoiceView extends ListView {

	public SubjectChoiceView(Context context) {
		super(context);
	}

	public SubjectChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubjectChoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with a very large AT_MOST height so that all items are laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4,
				MeasureSpec.AT_MOST);

		// Integer.MAX_VALUE / 4 fits inside the 30 bits that MeasureSpec keeps for the size, so
		// the AT_MOST mode bits stay intact.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
