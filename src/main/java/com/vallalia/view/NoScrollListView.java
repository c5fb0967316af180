/*
 * A list that takes the full height of all its rows, so a scrolling parent does the scrolling.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 使用List方式显示ListView
 */
public class NoScrollListView extends ListView
{
	public NoScrollListView(Context context, AttributeSet attrs ) {
		super(context, attrs);
	}
	public NoScrollListView(Context context, AttributeSet attrs, int defStyle ) {
		super(context, attrs, defStyle);
	}

	public NoScrollListView(Context context ) {
		super(context);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Integer.MAX_VALUE shifted right by 2 fits the 30 bits a spec has for size; under AT_MOST
		// with it, ListView returns the total height of its items.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
