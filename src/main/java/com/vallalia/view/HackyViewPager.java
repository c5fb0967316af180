/*
 * A ViewPager whose touch interception catches any exception from the base class and answers
 * false, leaving the gesture to the children instead of crashing.
 */
package com.vallalia.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**界面之间的滑动View*/
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldIntercept;
		try {
			// 出现异常时丢弃该手势
			shouldIntercept = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			shouldIntercept = false;
		}
		return shouldIntercept;
	}

}
