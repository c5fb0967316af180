/*
 * A title bar with a title view and left and right slots, which are filled on demand by inflating
 * small button layouts into top_left_layout and top_right_layout. titleView is looked up only by
 * the setTitle overloads, so setTitleOnClickListener and getTitle need one of them to run first,
 * and setTitleColor does nothing before then. Each slot setter removes whatever the slot held and
 * makes the slot visible.
 */
package com.preference.driver.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;

public class Topbar extends LinearLayout {
	private TextView titleView;
	private ImageView rightIconView;
	private ImageView leftIconView;

	public Topbar(Context context) {
		super(context);
	}

	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public Topbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set title string.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleView = (TextView) findViewById(R.id.top_bar_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Set title color.
	 * 
	 * @param color
	 */
	public void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	/**
	 * Set title text.
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		titleView = (TextView) findViewById(R.id.top_bar_title);
		// Only this resource-id overload turns on fake bold; setTitle(String) leaves the paint as
		// it is.
		titleView.getPaint().setFakeBoldText(true);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resId);
	}

	/**
	 * Set title OnClickListener
	 * 
	 * @param listener
	 */
	public void setTitleOnClickListener(SafeClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	/**
	 * Get title.
	 * 
	 * @return
	 */
	public String getTitle() {
		return titleView.getText().toString();
	}

	/**
	 * Set right icon.
	 * 
	 * @param icon
	 * @param listener
	 */
	public void setRightIcon(int icon, SafeClickListener listener) {
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.top_right_layout);
		View rightView = LayoutInflater.from(getContext()).inflate(
				R.layout.top_right_btn, rightLayout, false);
		rightIconView = (ImageView) rightView.findViewById(R.id.btn);
		rightIconView.setImageResource(icon);
		rightIconView.setOnClickListener(listener);
		rightLayout.removeAllViews();
		rightLayout.addView(rightView);
		rightLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Set right icon if the right icon has been set.
	 * 
	 * @param icon
	 */
	public void setRightIcon(int icon) {
		// Changes only the image of a button made by the two-argument overload; before that call
		// it does nothing.
		if (rightIconView != null) {
			rightIconView.setImageResource(icon);
		}
	}

	public ImageView getRightIcon() {
		return rightIconView;
	}

	/**
	 * Set left icon.
	 * 
	 * @param icon
	 * @param listener
	 */
	public void setLeftIcon(int icon, SafeClickListener listener) {
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.top_left_layout);
		View leftView = LayoutInflater.from(getContext()).inflate(
				R.layout.top_left_btn, leftLayout, false);
		// Both icon layouts use the id btn for their button; the reference kept here lets
		// setLeftIcon(int) swap the image later.
		leftIconView = (ImageView) leftView.findViewById(R.id.btn);
		leftIconView.setImageResource(icon);
		leftIconView.setOnClickListener(listener);
		leftLayout.removeAllViews();
		leftLayout.addView(leftView);
		leftLayout.setVisibility(View.VISIBLE);
	}

	public void setLeftIcon(int icon) {
		if (leftIconView != null) {
			leftIconView.setImageResource(icon);
		}
	}

	/**
	 * Enable right icon.
	 * 
	 * @param enable
	 */
	public void enableRightIcon(boolean enable) {
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.top_right_layout);
		// Only the container's enabled flag changes; the inflated button keeps its own enabled
		// state and click listener.
		rightLayout.setEnabled(enable);
	}

	/**
	 * Set left name.
	 * 
	 * @param name
	 * @param listener
	 */
	public void setLeftName(int name, SafeClickListener listener) {
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.top_left_layout);
		View leftView = LayoutInflater.from(getContext()).inflate(
				R.layout.top_left_txt_btn, leftLayout, false);
		TextView leftTextView = (TextView) leftView.findViewById(R.id.left_btn);
		// name is a string resource id passed to setText; leftIconView keeps its previous value.
		leftTextView.setText(name);
		leftTextView.setOnClickListener(listener);
		leftLayout.removeAllViews();
		leftLayout.addView(leftView);
		leftLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Set right view.
	 * 
	 * @param view
	 */
	public void setRightView(View view) {
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.top_right_layout);
		// rightIconView keeps its previous value, so getRightIcon does not return this view.
		rightLayout.removeAllViews();
		rightLayout.addView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rightLayout.setVisibility(View.VISIBLE);
	}
}
