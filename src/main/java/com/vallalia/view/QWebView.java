/*
 * Wraps WebView so that, once destroy has been called, loadUrl calls and the detach callback no
 * longer reach the platform view.
 */
package com.vallalia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

public class QWebView extends WebView {

	/**
	 * Set before super.destroy runs, so any load requested during or after teardown is dropped.
	 */
	private boolean isDestroy = false;

	public QWebView(Context context) {
		super(context);
	}

	public QWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void loadUrl(String url) {
		if (!isDestroy) {
			super.loadUrl(url);
		}
	}

	/**
	 * Unlike both loadUrl overloads, postUrl is forwarded without checking isDestroy.
	 */
	@Override
	public void postUrl(String url, byte[] postData) {
		super.postUrl(url, postData);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!isDestroy) {
			super.onDetachedFromWindow();
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void loadUrl(String url, Map<String, String> extraHeaders) {
		if (!isDestroy) {
			super.loadUrl(url, extraHeaders);
		}
	}

	@Override
	public void destroy() {
		isDestroy = true;
		super.destroy();
	}

}
