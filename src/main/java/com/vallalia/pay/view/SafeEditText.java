/*
 * Editable field that shows a NumberKeyboardView whenever it gains focus or is touched, and
 * dismisses the keyboard when focus is lost; both constructors create the keyboard. Each time the
 * keyboard is shown, the input type is set to 0 around show() and restored afterwards, and the
 * cursor moves to the end of the text.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.view.ClearableEditText;

public class SafeEditText extends ClearableEditText implements View.OnFocusChangeListener {
	/**
	 * Passed to NumberKeyboardView.init; nothing here changes it from 0.
	 */
	private int inputMode = 0;
	private NumberKeyboardView numberKeyboardView;

	public SafeEditText(Context context) {
		super(context);
		init();
	}

	public SafeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		numberKeyboardView = new NumberKeyboardView(getContext());
		numberKeyboardView.init(inputMode, false, this);
		// The field listens to its own focus changes, and the override calls ClearableEditText's
		// handler first.
		setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		super.onFocusChange(view, hasFocus);
		if (view.equals(this)) {
			if (hasFocus) {
				int currentType = getInputType();
				// 0 is InputType.TYPE_NULL; the saved type is restored right after show(), so the
				// field keeps its configured type.
				setInputType(0);
				numberKeyboardView.show();
				setInputType(currentType);
				setSelection(getText().toString().length());
			} else {
				if (numberKeyboardView != null) {
					numberKeyboardView.dismiss();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Default handling still runs, but its result is discarded. Every touch event, including
		// moves and releases, shows the keyboard again and puts the cursor at the end, and the
		// event is always reported as consumed.
		super.onTouchEvent(event);

		int currentType = getInputType();
		setInputType(0);
		numberKeyboardView.show();
		setInputType(currentType);
		setSelection(getText().toString().length());

		return true;
	}

}
