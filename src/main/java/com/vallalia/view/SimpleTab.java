/*
 * Keeps a list of tab title views and reports selection through a SimpleTabListener: a click
 * reports every title, with checked true only for the clicked one. Titles come from the inflated
 * children or from add, which can also insert the listener's divider before each title after the
 * first. add, check, clearCheck and clicks all call the listener directly, so setListener must be
 * called before any of them.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.listener.QOnClickListener;

import java.util.ArrayList;

public class SimpleTab extends LinearLayout implements View.OnClickListener {

	/**
	 * 监听容器、回调接口
	 */
	private SimpleTabListener mListener;
	/**
	 * title控件容器
	 */
	private ArrayList<View> mTitles = new ArrayList<View>();

	public SimpleTab(Context context) {
		super(context);
		init();
	}

	public SimpleTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SimpleTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every inflated child becomes a title and gets the click listener, so dividers declared
		// in layout would count as titles too.
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View child = getChildAt(i);
			child.setOnClickListener(new QOnClickListener(this));
			mTitles.add(child);
		}
	}

	/**
	 * 清空
	 */
	public void clear() {
		// Removes divider views as well, since they are plain children.
		removeAllViews();
		mTitles.clear();
	}

	/**
	 * 添加一个title,添加到mTitles中，若不加入在原始的xml文件中加入
	 * 
	 * @param titleButton
	 * @param needClickable
	 */
	public void add(View titleButton, boolean needClickable) {
		if (needClickable) {
			titleButton.setOnClickListener(new QOnClickListener(this));
		}
		mTitles.add(titleButton);
		addView(titleButton);
		// The divider goes at childCount - 1, just before the new title, so the first title gets
		// none; with [t0, t1] this gives [t0, d, t1], while mTitles stays [t0, t1].
		View divider = mListener.getDivider();
		if (divider != null && getChildCount() > 1) {
			addView(divider, getChildCount() - 1);
		}
	}

	/**
	 * 添加一个title,添加到mTitles中，若不加入在原始的xml文件中加入
	 * 
	 * @param titleButton
	 */
	public void add(View titleButton) {
		add(titleButton, true);
	}

	@Override
	public void onClick(View v) {
		// A disabled tab ignores clicks entirely, reporting nothing.
		if (isEnabled()) {
			for (int i = 0; i < mTitles.size(); i++) {
				View tv = mTitles.get(i);
				mListener.onCheckChange(tv, i, tv.equals(v));
			}
		}
	}

	/**
	 * 使titleButton处于选中状态
	 * 
	 * @param titleButton
	 *            需要选中的titleButton
	 */
	public void check(View titleButton) {
		// A view that is not a title is still reported as checked, with index -1.
		mListener.onCheckChange(titleButton, mTitles.indexOf(titleButton), true);
	}

	/**
	 * 清空选中状态，即将所有titleButton设置成未选中
	 */
	public void clearCheck() {
		for (int i = 0; i < mTitles.size(); i++) {
			View tv = mTitles.get(i);
			mListener.onCheckChange(tv, i, false);
		}
	}

	/**
	 * 设置simpleTabListener
	 * 
	 * @param mListener
	 */
	public void setListener(SimpleTabListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * SimpleTabListenner 监听接口
	 */
	public interface SimpleTabListener {

		/**
		 * 回传被点击的标签
		 * 
		 * @param tv
		 * @param index
		 * @param checked
		 */
		void onCheckChange(View tv, int index, boolean checked);

		/**
		 * 获取分割线（特指）
		 */
		View getDivider();

	}

}
