package com.preference.driver.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 子view的高度可变化的ViewPager
 * 
 * 
 */
public class WrapContentViewPager extends ViewPager {

	private int currentHeight = 0;
	private int currentPosition;
	/**
	 * Keys must be positions 0..n-1 with no gaps, since onMeasure checks only the size before
	 * looking up currentPosition.
	 */
	private HashMap<Integer,View> pageViews = new LinkedHashMap<>();
	private boolean scrollable = true;

	public WrapContentViewPager(Context context) {
		super(context);
	}

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Height follows the current page alone: it is measured unconstrained, then the pager is
	 * forced to exactly that. Until a page is registered, the last height (initially 0) is used.
	 * ViewPager creates its pages inside super.onMeasure, so a current page registered there is
	 * measured in the same pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureCurrentPage(widthMeasureSpec);
		int measuredHeight = currentHeight;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY));
		measureCurrentPage(widthMeasureSpec);
		if (currentHeight != measuredHeight) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY));
		}
	}

	private void measureCurrentPage(int widthMeasureSpec) {
		//需要判断 传过来的值必须存在
		if(pageViews.size()>currentPosition) {
			View view = pageViews.get(currentPosition);
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			//重新计算当前tab的高度，以用于更新LayoutParams.height
			currentHeight = view.getMeasuredHeight();
		}
	}


	/**
	 * Assumes the parent is a LinearLayout; other params types fail the cast.
	 */
	public final void updateLayoutHeight(int position) {
		//切换后，是否需要更改布局高度
		this.currentPosition = position;
		if(pageViews.size()>currentPosition) {
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)this.getLayoutParams();
			if (null == layout) {
				layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight);
			} else {
				layout.height = currentHeight;
			}
			this.setLayoutParams(layout);
		}
	}
	
	public void setObjectForPosition(View view, int id) {
		pageViews.put(id, view);
	}

	/**
	 * When scrolling is off, touches are consumed without reaching the pager.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		}else{
			return true;
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	/**
	 * @param scrollable true 可以缓动 false 不可以
	 */
	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
