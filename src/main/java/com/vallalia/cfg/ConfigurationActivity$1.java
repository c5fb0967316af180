package com.vallalia.cfg;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard whenever a new page is selected.
 */
class ConfigurationActivity$1 implements ViewPager.OnPageChangeListener {
	final ConfigurationActivity activity;

	ConfigurationActivity$1(ConfigurationActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// getCurrentFocus can be null when nothing has focus. The catch swallows the resulting
		// exception and leaves the keyboard as it is.
		try {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {}

	}

}
