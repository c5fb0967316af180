/*
 * Base activity that routes every touch and its flip-state saving and restoring through a
 * FlipHelper tied to this activity, while subclasses switch flipping with setCanFlip.
 */
package com.preference.driver.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.preference.driver.R;
import com.preference.driver.tools.FlipHelper;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;

abstract public class BaseFlipActivity extends BaseActivity {

	public FlipHelper flipHelper = new FlipHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		flipHelper.restoreInstanceState(myBundle);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		flipHelper.saveInstanceState(outState);
		super.onSaveInstanceState(outState);

		LogTag tag = LogTag.ActivityManager;
		QLog.trace();
	}

	public void setCanFlip(boolean canFlip) {
		flipHelper.setCanFlip(canFlip);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The helper's return value is reported as whether the touch was consumed.
		return flipHelper.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		try {
			// popBackStackImmediate returns false when no fragment transaction was popped, so the
			// activity finishes only then.
			if (!getSupportFragmentManager().popBackStackImmediate()) {
				finish();
				// Passing 0 gives no enter animation while this activity slides out right.
				overridePendingTransition(0, R.anim.slide_out_right);
			}
		} catch (Exception e) {
		}
	}

}
