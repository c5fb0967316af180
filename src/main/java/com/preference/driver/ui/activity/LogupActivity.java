/*
 * Hosts a WebView that loads the URL passed through show() with JavaScript enabled, behind a top
 * bar whose back icon closes the screen.
 */
package com.preference.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;

public class LogupActivity extends BaseActivity {

	private WebView webView;

	public static void show(Context context, String url) {
		Intent intent = new Intent(context, LogupActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logup);
		initTopBar();
		Intent intent = getIntent();
		// A null URL extra is passed straight to loadUrl; nothing here supplies a fallback.
		if (intent != null) {
			String url = intent.getStringExtra("url");
			webView = (WebView) findViewById(R.id.webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient());
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		}
	}

	private void initTopBar() {
		setTitle("司机注册");
		this.getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		}));
	}

}
