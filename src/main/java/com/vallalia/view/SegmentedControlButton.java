/*
 * A button holding a settable index, default 0, that getId returns, so its id reads as that index
 * rather than any id set in layout or code; the four-argument constructor ignores its last two
 * arguments.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SegmentedControlButton extends Button {
	private int index = 0;
	public SegmentedControlButton(Context context) {
		super(context);
	}
	
	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SegmentedControlButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SegmentedControlButton(Context context, AttributeSet attrs, String bottomStyle, int rightStyle) {
		super(context, attrs);
	}
	
	public void setIndex(int idx){
		this.index = idx;
	}
	
	public int getIndex(){
		return this.index;
	}
	
	@Override
	public int getId() {
		return this.index;
	}

}
