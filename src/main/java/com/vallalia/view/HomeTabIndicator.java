/*
 * A TabIndicator in which every tab takes an equal share of the width, fills the full height and
 * has a 4 dp bottom margin. Its override of the tab-line drawing hook draws nothing.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import qunar.legoOld.compat.BitmapHelper;

public class HomeTabIndicator extends TabIndicator
{

	public HomeTabIndicator(Context context)
	{
		super(context);
	}

	public HomeTabIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected LinearLayout.LayoutParams newTabLayoutParam()
	{
		// A width of 0 with weight 1 makes LinearLayout split the free width evenly among the
		// tabs.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		lp.bottomMargin = BitmapHelper.dip2px(getContext(), 4);
		return lp;
	}

	@Override
	protected void drawTabLine(Canvas canvas)
	{
	}

}
