/*
 * Hosts the configuration pages in a fixed array that the pager adapter serves by index and titles
 * through each page's onCreateTitle. Confirming calls onSave on every page in array order and then
 * kills the process, while cancelling just finishes.
 */
package com.vallalia.cfg;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;

public class ConfigurationActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * getItem returns these instances by index, and onClick saves through the same array.
	 */
	private final SectionFragment[] sections = { new IDsFragment(), new AsserterFragment(), new ServerFragment(), new InfoFragment(), new LocationFragment() };

	static final String ME = "355867050430829";

	@From(R.id.pager)
	private ViewPager mViewPager;

	@From(R.id.tvSure)
	private TextView tvSure;

	@From(R.id.tvCancel)
	private TextView tvCancel;

	@From(R.id.et_other)
	private EditText etOther;

	private SectionsPagerAdapter sectionsPagerAdapter;

	private class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public SectionFragment getItem(int position) {
			return sections[position];
		}

		@Override
		public int getCount() {
			return sections.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getItem(position).onCreateTitle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();

	}

	@Override
	public void onClick(View v) {

		// Clicks are compared against the two bound views, so any other view's click does nothing.
		if (v.equals(tvSure)) {
			for (SectionFragment f : sections) {
				f.onSave();
			}

			// Killing the process comes only after every onSave has returned.
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (v.equals(tvCancel)) {
			finish();
		}

	}

	/**
	 * Hides the soft keyboard whenever another page is selected.
	 */
	static class KeyboardHidingPageListener implements ViewPager.OnPageChangeListener {
		final ConfigurationActivity activity;

		KeyboardHidingPageListener(ConfigurationActivity activity) {
			this.activity = activity;

		}

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// getCurrentFocus can return null when nothing has focus; the catch swallows that and
			// any service failure.
			try {
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}

		}

	}
}
