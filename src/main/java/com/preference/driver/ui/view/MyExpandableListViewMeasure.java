/*
 * Expandable list whose measuring replaces the parent's height constraint with a large AT_MOST
 * bound, so its height follows all its rows.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListViewMeasure extends ExpandableListView {

	public MyExpandableListViewMeasure(Context context) {
		super(context);
	}
	
	public MyExpandableListViewMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public MyExpandableListViewMeasure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST the list adds up its rows' heights up to this bound, and the incoming
		// heightMeasureSpec is never used.
		int heightSpec2 = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);   
		
		super.onMeasure(widthMeasureSpec, heightSpec2);
	}
}
