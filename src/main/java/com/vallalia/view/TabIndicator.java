package com.vallalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs with a line under the selected one. Subclasses choose each tab's layout params in
 * newTabLayoutParam and how the line is drawn in drawTabLine.
 */
public class TabIndicator extends LinearLayout {

	protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int currentTab;

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		linePaint.setColor(0xFF1BA9BA);
	}

	public void addTab(View tab) {
		addView(tab, newTabLayoutParam());
	}

	public void setCurrentTab(int index) {
		currentTab = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
		invalidate();
	}

	protected LinearLayout.LayoutParams newTabLayoutParam() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawTabLine(canvas);
	}

	/**
	 * Draws a 4 px line along the bottom of the selected tab.
	 */
	protected void drawTabLine(Canvas canvas) {
		View tab = getChildAt(currentTab);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - 4, tab.getRight(), getHeight(), linePaint);
		}
	}
}
