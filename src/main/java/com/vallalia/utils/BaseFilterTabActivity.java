/*
 * Base activity for screens built around a TabHost, which the @From annotation binds to the
 * platform tabhost id. Each setContentView variant calls TabHost.setup, so that subclasses can
 * then add tabs with addTab, either with a custom indicator view or with text and an icon. In
 * onPostCreate the tab tag saved in myBundle is restored, or genDefaultTag is used when none was
 * saved, and configureTabWidget then styles the tab widget. All touch events pass through a
 * FlipActivityHelper, which also receives the onCreate and save-state calls.
 */
package com.vallalia.utils;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFilterTabActivity extends BaseActivity {

	/**
	 * Created in onCreate from myBundle. Every touch event and the flip flag go through it, so it
	 * must exist before the first touch.
	 */
	public FlipActivityHelper mFlipHelper;

	@From(android.R.id.tabhost)
	protected TabHost mTabHost;

	/**
	 * Reflection handles that only disableStrip assigns; they stay null until it runs.
	 */
	private Field mBottomLeftStrip;
	private Field mBottomRightStrip;

	private Method mStripEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFlipHelper = new FlipActivityHelper(this);
		mFlipHelper.onCreate(myBundle);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// setup must run once the layout holding the tab host is in place and before any addTab
		// call.
		mTabHost.setup();

	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mTabHost.setup();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		String selTab = null; //未保存tab时，采用genDefaultTag的结果（未被重写方法返回“”）；

		// An empty saved tag counts as none, so both "" and a missing key fall back to
		// genDefaultTag().
		if (myBundle != null && !TextUtils.isEmpty(myBundle.getString("tab"))) {
			selTab = myBundle.getString("tab");
		}

		String defTab = genDefaultTag();

		selTab = selTab == null ? defTab : selTab;

		mTabHost.setCurrentTabByTag(selTab);
		// Styling runs after the current tab is chosen, and it needs the platform tabs widget in
		// the layout.
		configureTabWidget((TabWidget) findViewById(android.R.id.tabs));
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		String tab = mTabHost.getCurrentTabTag();//记录当前选中的tab的tag值；
		myBundle.putString("tab", tab);
		mFlipHelper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	public boolean isCanFlip() {
		return mFlipHelper.isCanFlip();
	}

	public void setCanFlip(boolean canFlip) {
		mFlipHelper.setCanFlip(canFlip);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the flip helper, and the helper's return value becomes the dispatch
		// result.
		return mFlipHelper.dispatchTouchEvent(ev);
	}

	public void addTab(String tag, View view, int layoutId) {
		// A layoutId of 0 gives the tab a blank placeholder View as its content instead of a
		// layout.
		if (layoutId == 0) {
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view)
					.setContent(new TabHost.TabContentFactory() {
						@Override
						public View createTabContent(String t) {
							return new View(BaseFilterTabActivity.this);
						}
					}));
		} else {
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view)
					.setContent(layoutId));
		}

	}

	public void addTab(String tag, String text, int resid, int layoutId) {
		mTabHost.addTab(mTabHost.newTabSpec(tag)
				.setIndicator(genTabIcon(text, resid)).setContent(layoutId));
	}

	/**
	 * Tab indicator: the text under its icon (resid 0 shows the text only).
	 */
	protected View genTabIcon(String text, int resid) {
		TextView tab = new TextView(this);
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
		return tab;
	}

	public String genDefaultTag() {
		return "";
	};

	public TabHost getTabHost() {
		return mTabHost;
	}

	@Override
	public void onBackPressed() {

		// Back first pops the fragment back stack. Only when nothing was popped does the activity
		// finish, with a slide-out-right animation.
		if (!getSupportFragmentManager().popBackStackImmediate()) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_right);
		}
	}

	protected void onTabChanged(int tabIndex) {
	};

	public void setCurrentTab(int index) {
		// Selecting a tab by index or by tag is skipped while the tab host is unbound.
		if (mTabHost != null) {
			mTabHost.setCurrentTab(index);
		}
	}

	public void setCurrentTabByTag(String tag) {
		if (mTabHost != null) {
			mTabHost.setCurrentTabByTag(tag);
		}
	}

	/**
	 * Hides the tab widget's bottom strip by setting its strip fields to empty BitmapDrawables
	 * through reflection. If those fields don't exist it calls setStripEnabled(false) instead. Any
	 * other failure is silently ignored.
	 */
	protected void disableStrip(TabWidget tabWidget) {
		try {
			mBottomLeftStrip = tabWidget.getClass().getDeclaredField(
					"mBottomLeftStrip");
			mBottomRightStrip = tabWidget.getClass().getDeclaredField(
					"mBottomRightStrip");
			if (!mBottomLeftStrip.isAccessible()) {
				mBottomLeftStrip.setAccessible(true);
			}
			if (!mBottomRightStrip.isAccessible()) {
				mBottomRightStrip.setAccessible(true);
			}
			mBottomLeftStrip.set(tabWidget, new BitmapDrawable(getResources()));
			mBottomRightStrip.set(tabWidget,
					new BitmapDrawable(getResources()));
		} catch (NoSuchFieldException e) {
			// may throw NoSuchFieldException. in this case, we try to invoke
			// the method "setStripEnabled"
			try {
				mStripEnabled = tabWidget.getClass().getDeclaredMethod(
						"setStripEnabled", boolean.class);
				mStripEnabled.invoke(tabWidget, false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 定制相应的tab的样式；
	 * 
	 * @param tabWidget
	 *            tabWidget
	 */
	protected abstract void configureTabWidget(TabWidget tabWidget);

}
