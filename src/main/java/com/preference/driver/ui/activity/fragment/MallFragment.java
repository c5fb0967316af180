/*
 * Shows a mall page in the inherited web view: once the host activity is created, a fixed server
 * address goes through the URL builder and is loaded, while the other overrides just defer to the
 * base fragment.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.preference.driver.config.ServerUrls;
import com.preference.driver.hy.UrlBuilder;

public class MallFragment extends DriverHyBaseFragment {
	
	/**
	 * Factory takes no arguments and sets no bundle, as the page needs no input.
	 */
	public static MallFragment newInstance() {
		return new MallFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String url = ServerUrls.MQMART_URL;
		// The page loads the builder's output, not the bare constant.
		url = UrlBuilder.buildUrl(url);
		// webView is a field of the base fragment.
		webView .loadUrl(url);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
