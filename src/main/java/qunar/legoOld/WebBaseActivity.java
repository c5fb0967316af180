/*
 * Hosts a QWebView inside a BaseActivity. onCreate reads the url and title from myBundle and
 * pushes the activity onto ActivityStack. setContentView configures the webview and installs
 * WebViewHelper clients that call back into this class. onPostCreate then loads the page through
 * doOpenUrl and defaultOpenUrl. Each link goes through shouldOverrideUrlLoading, which hands
 * phone, map, app-scheme and weixin links to intents or schema dispatchers and lets the webview
 * load everything else. The webview and errorView take turns on screen: page starts and handled
 * links show the webview, while load and SSL errors show errorView.
 */
package qunar.legoOld;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.vallalia.SchemaDispatcher;
import com.vallalia.SchemaIntercepter;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.inject.From;
import com.vallalia.view.QWebView;
import com.vallalia.view.TitleBarItem;

import qunar.legoOld.compat.CompatUtil;
import com.preference.driver.webview.WebViewHelper;

/**
 * 封装WebView的基础Activity
 */
public abstract class WebBaseActivity extends BaseActivity implements WebViewHelper.IWebCallback {
	/**
	 * Bundle keys that callers use to pass the start address and title; onCreate reads them from
	 * myBundle.
	 */
	public static final String WEBVIEW_URL = "url";
	public static final String WEBVIEW_TITLE = "title";
	public static final String COME_FROM = "come_from";
	/**
	 * Loaded by defaultOpenUrl whenever the requested url is null or empty.
	 */
	public static final String DEFAULT_URL = "http://touch.vallalia.com";
	public static final String DOMAIN = "vallalia.com";
	/**
	 * Request code for a login screen; a RESULT_OK result carrying this code reloads the page in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_FOR_LOGIN = 1;

	/**
	 * Address this activity opened; once defaultOpenUrl has run it holds a non-empty value, and
	 * isOpenedHost compares page hosts against it.
	 */
	public String url;
	public String title;

	@From(R.id.webview)
	public QWebView webview;
	/**
	 * Shown in place of the webview by switchErrorView and hidden again by switchWebView.
	 */
	@From(R.id.error_layout)
	public RelativeLayout errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key leaves the field null; defaultOpenUrl later replaces a null or empty url
		// with DEFAULT_URL.
		url = myBundle.getString(WEBVIEW_URL);
		title = myBundle.getString(WEBVIEW_TITLE);
		// Pushed here and again on every onResume, and popped in onDestroy.
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Loading waits for onPostCreate, so everything set up in onCreate, including the content
		// view that configures the webview, is in place before doOpenUrl runs.
		doOpenUrl();
	}

	/**
	 * 设置标题以及显示链接
	 * 
	 * @see #defaultOpenUrl(String)
	 */
	protected void doOpenUrl() {
		// Subclasses may override doOpenUrl to build their own title bar; this default shows the
		// app name with no extra title bar items.
		setTitleBar(getString(R.string.app_name), true, new TitleBarItem[0]);
		defaultOpenUrl(url);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setContentView(View view, boolean addToStack) {
		// The settings below use webview, so they run only after the superclass has set the view.
		super.setContentView(view, addToStack);
		// setAcceptThirdPartyCookies exists only from Lollipop, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
		}
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);

		// 设置webview支持缓存

		if (getCacheDir () != null) { 
			String cacheDirPath = getCacheDir().getAbsolutePath();
			webview.getSettings().setAppCachePath(cacheDirPath);
		}
		webview.getSettings().setAllowFileAccess(true);

		webview.getSettings().setAppCacheEnabled(true);
		
		// Appends an app marker to the default user agent rather than replacing it, so pages see
		// both the stock string and this container's tag.
		webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " qunaraphone/" + QunarAppConstants.COMMON_DIV);

		// Built-in zoom controls are on only for API levels 11 through 15; every other version,
		// older or newer, has them off.
		if (CompatUtil.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB && CompatUtil.getSDKVersion() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			webview.getSettings().setBuiltInZoomControls(true);
		} else {
			webview.getSettings().setBuiltInZoomControls(false);
		}
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 是否允许JS弹出窗口
		webview.getSettings().setGeolocationEnabled(true); // 是否使用地理位置

		// Any download the page starts is handed to the system as an ACTION_VIEW intent for its
		// URL instead of being fetched inside the webview.
		webview.setDownloadListener(new DownloadListener() {  
			  
            @Override  

            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {  
                //下载软件  
            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }  
        });

		// Both clients come from WebViewHelper with this activity as the IWebCallback, which is
		// how page events reach onPageStarted, onReceivedError and the other callbacks here.
		webview.setWebViewClient(WebViewHelper.getViewClient(this));
		webview.setWebChromeClient(WebViewHelper.getChromeClient(this));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the webview history from the same bundle that onSaveInstanceState filled.
		webview.restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webview.saveState(outState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// WebView.onResume and onPause need API 11, so older versions skip them; the helpers also
		// skip a null or hidden webview, such as one replaced by the error view.
		if (CompatUtil.hasHoneycomb()) {
			resumeWebView();
		}
		ActivityStack.getInstance().push(this);

	}

	@TargetApi(11)
	private void resumeWebView() {
		if (webview != null && webview.getVisibility() == View.VISIBLE)
			webview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (CompatUtil.hasHoneycomb()) {
			pauseWebView();
		}
	}

	@TargetApi(11)
	private void pauseWebView() {
		if (webview != null && webview.getVisibility() == View.VISIBLE)
			webview.onPause();
	}

	@Override
	protected void onDestroy() {
		// Popped first, so ActivityStack drops this activity even if the teardown below throws.
		ActivityStack.getInstance().pop(this);
		try {
			// Blanks the page, hides the view and detaches it from its parent before destroy();
			// any Throwable, such as from a null parent, is swallowed so super.onDestroy in
			// finally still runs.
			webview.loadData("", "text/html", "utf-8");
			webview.setVisibility(View.GONE);
			ViewGroup vg = (ViewGroup) webview.getParent();
			vg.removeView(webview);
			webview.destroy();
		} catch (Throwable e) {

		} finally {
			super.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the webview history first and only leaves the activity when there is no
		// earlier page.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * @param url webview加载地址
	 */

	protected void defaultOpenUrl(String url) {
		// Storing the address lets isOpenedHost compare against the page actually loaded.
		this.url = url;
		if (this.url == null || this.url.length() == 0)
			this.url = DEFAULT_URL;
		// The title bar back button finishes the activity outright, unlike the hardware back key,
		// which first goes back through the webview history.
		mTitleBar.setBackButtonClickListener(new SafeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		}));
		
		webview.loadUrl(this.url);
		QLog.log("webview_url  ->:"+this.url);
	}

	/** 页面是否在本页打开的地址的主机上: JS 桥与定位只答这些页面 */
	public boolean isOpenedHost(String pageUrl) {
		// Only hosts are compared, ignoring letter case, scheme, port and path, so a different
		// subdomain does not match; a null page url, a null url or an address without a host gives
		// false.
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/** 新页面开始加载: 收起上一次的错误页 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Besides shouldOverrideUrlLoading, this is the only page event that brings the webview
		// back after switchErrorView.
		switchWebView();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
			// Each title the page reports replaces the title bar text set by doOpenUrl.
			setTitleText(title);
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The request-based callback is reduced to its URL string, so both callback variants share
		// one set of rules.
		return shouldOverrideUrlLoading(view, request.getUrl().toString());
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		// The error view is hidden for every link, including those handed to other apps below.
		switchWebView();
		boolean returnValue = false;
		// Checks run in order and the first match wins: tel links open the dialer, links
		// containing the map host open through ACTION_VIEW, then the qunaraphonewap, qunaraphone,
		// qunardriver and weixin schemes are tested by prefix. qunaraphonewap must come before
		// qunaraphone because it starts with it. Returning true keeps the webview from loading the
		// link itself; only the final else returns false.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			startActivity(intent);
			return true;
		}
		if (url.contains("ditu.google.com")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			returnValue = true;
		} else if (url.startsWith("qunaraphonewap")) {
			try {
				// The view's context is cast to IBaseActFrag, so the webview must live in such an
				// activity; a failed cast or dispatch is swallowed and the link still counts as
				// handled.
				SchemaIntercepter interceptor = new SchemaIntercepter((IBaseActFrag) view.getContext());
				interceptor.interceptUri(view, Uri.parse(url));
			} catch (Exception e) {
			}
			returnValue = true;
		} else if (url.startsWith("qunaraphone")) {
			// 通过qunaraphone://协议启动本地的activity
			try {
				SchemaDispatcher dispatcher = new SchemaDispatcher((IBaseActFrag) view.getContext());
				dispatcher.dispatchRequest(Uri.parse(url));

			} catch (Exception e) {
			}
			returnValue = true;
			
		}
		else if(url.startsWith("qunardriver")){
			try {
				// Only URLs that DSchemaDispatcher.isLegalSchema accepts are opened; rejected ones
				// are dropped silently but still return true, so the webview never loads them.
				if(DSchemaDispatcher.isLegalSchema(url)) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						this.startActivity(i);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			returnValue = true;
		}
		else if (url.startsWith("weixin://")) {
			// 通过weixin://启动微信
			try {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					this.startActivity(i);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			returnValue = true;
		} else if (url.startsWith("weixin://wap/pay")) {
			// 通过weixin://启动微信支付
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			this.startActivity(i);
			returnValue = true;

		} else {
			returnValue = false;

		}

		return returnValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on, and among them only the login request code reloads
		// the current page.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_LOGIN:
					webview.reload();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Any error the helper forwards swaps in the error view until the next page start or
		// handled link.
		switchErrorView();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书无效时不继续加载，显示错误页
		handler.cancel();
		switchErrorView();
	}

	/**
	 * The two switch methods always set the pair to opposite states, so exactly one of webview and
	 * errorView is visible after either one runs.
	 */
	private void switchErrorView() {
		webview.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	private void switchWebView() {
		webview.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}
	
	
	
}
