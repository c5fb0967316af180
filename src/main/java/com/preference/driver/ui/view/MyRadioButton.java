/*
 * Radio button that, when toggled while already checked, clears its RadioGroup and so unchecks
 * itself instead of staying checked.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyRadioButton extends RadioButton{

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs ,defStyle);
	}

	@Override
	public void toggle() {
		if (!isChecked()) {
			super.toggle();
		} else {
			// Only a direct RadioGroup parent is cleared; with any other parent, a checked button
			// ignores the toggle and stays checked.
			ViewParent parent = getParent();
			if (parent instanceof RadioGroup) {
				((RadioGroup) parent).clearCheck();
			}
		}
	}
}
