/*
 * Builds a browser-style title bar whose left and right buttons are glyphs drawn in the passed
 * typeface. setParam must run first, since it inflates the view used by getTitleView and
 * setVisibility(int), and it subscribes to the HyView's web view so each page title received
 * replaces the bar text. refresh and the per-button setVisibility do nothing.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.WebViewStateListener;

public class BrowserTitle implements ITitleView{
	private View titleView = null;
	private TitleListener listener = null;
	private TextView leftText = null;
	private TextView titleText = null;
	private TextView rightText = null;
	private LinearLayout titleLayout = null;
	private Typeface mTypeface = null;
	private RelativeLayout mRelativeTitle;
	private LinearLayout mLeftLinear;
	private LinearLayout mRightLinear;
	private LinearLayout mTitleLinear;
	private String headerString = "";
	private HyView hyView = null;
	
	public BrowserTitle(HyView hyView){
		this.hyView = hyView;
	}
	
	@Override
	public void setParam(final Activity activity, JSONObject param,Typeface typeface) {
		mTypeface=typeface;
		titleView = LayoutInflater.from(activity).inflate(
				R.layout.atom_browser_layout_title_type_browser, null);
		titleText=(TextView) titleView.findViewById(R.id.browser_title_text);
		mRelativeTitle = (RelativeLayout) titleView.findViewById(R.id.browser_titleBar);
		titleLayout = (LinearLayout) titleView.findViewById(R.id.browser_title);
		leftText=(TextView) titleView.findViewById(R.id.browser_left_text);
		rightText=(TextView) titleView.findViewById(R.id.browser_right_text);
		mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
		mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);
		mTitleLinear = (LinearLayout) titleView.findViewById(R.id.browser_title);
		leftText.setTypeface(mTypeface);
		leftText.setText("\uF077");
		final Resources res = ProjectManager.getInstance().getContext()
				.getResources();
		// The dimension resource is already in pixels, so COMPLEX_UNIT_PX keeps it from being
		// scaled again.
		leftText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				res.getDimension(R.dimen.atom_browser_title_icon_size));
		rightText.setTypeface(mTypeface);
		rightText.setText("\uF0DD");
		rightText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				res.getDimension(R.dimen.atom_browser_title_icon_size));
		LinearLayout mLeftBt=(LinearLayout) titleView.findViewById(R.id.browser_left);
		mLeftBt.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				((HyWebBaseActivity)activity).onBackPressed(false, "left");
			}
		});
		LinearLayout mRightBt=(LinearLayout) titleView.findViewById(R.id.browser_right);
		// The right button gets a handler that does nothing.
		mRightBt.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
			}
		});
		// Each setParam call registers a new listener on the web view.
		hyView.getHyPRWebView().addWebViewStateListener(new MyWebViewStateListener());
	}

	@Override
	public View getTitleView() {
		return titleView;
	}

	@Override
	public void refresh(JSONObject param) {
	}

	@Override
	public void setTitleListener(TitleListener l) {
		listener=l;
	}

	@Override
	public void setVisibility(String button, int visibility) {
	}

	@Override
	public void setVisibility(int visibility) {
		// Throws if setParam has not yet inflated the view.
		titleView.setVisibility(visibility);
	}
	

	/**
	 * Reacts only to received page titles; the other web view events are ignored.
	 */
	class MyWebViewStateListener implements WebViewStateListener {
		

		@Override
		public void onPageStarted(View view, String url) {
			
		}

		@Override
		public void onPageStopped(View view, String url) {
			
		}

		@Override
		public void onReceivedError(View view, int errorCode,
				String description, String failingUrl1) {
		
		}

		@Override
		public void onJsPrompt(View view, String message) {
		
		}
		
		@Override
		public void onReceivedTitle(View view, String title) {
			// A null or empty title leaves the old text on screen, but headerString still takes
			// the new value.
			if (!TextUtils.isEmpty(title)) {
				BrowserTitle.this.titleText.setText(title);
			}
			BrowserTitle.this.headerString = title;
		}

	}
	
}
