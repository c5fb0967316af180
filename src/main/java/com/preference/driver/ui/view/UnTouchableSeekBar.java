/*
 * A SeekBar that ignores touch, so its progress changes only through code.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class UnTouchableSeekBar extends SeekBar{

	public UnTouchableSeekBar(Context context) {
		super(context);

	}

	public UnTouchableSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public UnTouchableSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false consumes no touch event, so the thumb never follows a drag and the
		// parent gets a chance to handle the event.
		return false;
	}
}
