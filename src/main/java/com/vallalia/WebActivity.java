/*
 * A WebView screen that loads one page by GET or POST, with its settings taken from launch extras
 * that the static startActivity helpers below put into a Bundle. onCreate copies those extras into
 * fields, and the doOpenUrl override picks which address to load. openAndInitUrl is the one load
 * path, reached from doOpenUrl, the retry button, the local-life network reply and the draw-result
 * event, and it rebuilds the title bar each time. The fields url, query, openType and from are
 * shared by the WebView callbacks, the title stack, history saving and the JavaScript object
 * registered as "lbs".
 */
package com.vallalia;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.location.LocationProvider2;
import com.preference.driver.data.GVUIDData;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.ui.activity.fragment.HomeFragment2;
import com.preference.driver.ui.activity.fragment.HotPointFragment;
import com.vallalia.db.FavoriteDBDao;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.db.HistoryDBDao;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.response.HomeLocalLifeResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.utils.Utils;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.IntentUtils;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QLog;
import com.vallalia.utils.ViewUtilsOld;
import com.vallalia.utils.inject.From;
import com.vallalia.pay.utils.Base64Codec;
import com.vallalia.utils.uc.UCUtils;
import com.preference.driver.ui.view.webview.QRelativeLayout;
import com.vallalia.view.TitleBarItem;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import qunar.legoOld.WebBaseActivity;
import qunar.legoOld.compat.CompatUtil;
import qunar.legoOld.utils.Goblin;

/**
 * 通过open_type_key区分打开方式：为1时使用[post请求]；为0时使用[get请求]。
 */
public class WebActivity extends WebBaseActivity {

	public static final String WEBVIEW_TYPE_KEY = "webview_type_key";
	/**
	 * 基础webview
	 */
	public static final int WEBVIEW_TYPE_BASE = 0;
	/**
	 * 有扩展功能
	 */
	public static final int WEBVIEW_TYPE_ADVANCED = 1;

	/**
	 * Read with getInt in onCreate, so a Bundle without this key yields 0, which is OPEN_TYPE_GET.
	 */
	public static final String OPEN_TYPE_KEY = "open_type_key";

	public static final int OPEN_TYPE_GET = 0;
	public static final int OPEN_TYPE_POST = 1;

	/**
	 * Can be changed by the HOME_LOCAL_LIFE reply before openAndInitUrl runs, so it must be set
	 * before each load.
	 */
	public int openType = OPEN_TYPE_GET;

	/**
	 * The same key onCreate reads as a literal "query", so a POST body passed by the starters
	 * arrives as the query field.
	 */
	public static final String WEBVIEW_POST_QUERY = "query";

	/**
	 * POST body, sent as UTF-8 bytes; it is also stored as postData in history and favorites when
	 * the saved address equals url.
	 */
	public String query;

	public static final String FAVORITE_TITLE = "title";
	/**
	 * The starters also put the page address under this key, and the manage-favorite result
	 * returns its address under it.
	 */
	public static final String FAVORITE_URL = "url";

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; only RESULT_OK
	 * results are acted on.
	 */
	public static final int RESULT_ADD_FAVORITE = 0;
	public static final int RESULT_MANAGE_FAVORITE = 1;
	public static final int RESULT_LVTU = 2;

	public static final int DELAY_MILLIS = 30000;

	public static final String FROM = "from";
	/**
	 * onCreate overwrites this with getInt, giving 0 when the key is absent. The value 274
	 * switches on payment-return behaviour: cache clearing, the back button returning RESULT_OK,
	 * and returning early when a payUrlList prefix is loaded.
	 */
	public int from = -1;
	private static final String LOCALIFE_URL = "localifeUrl";
	/**
	 * When non-empty, doOpenUrl loads this address in preference to url.
	 */
	public String localifeUrl = "";
	public static final String PARAMOBJECT_KEY = "paramObject_key";

	public static final String KEY_USE_CACHE_LOC = "key.use.cache.loc";

	public static final String PAY_URL_LIST = "pay_url_list";
	public static final String PAY_NEED_DEFAULT_USERAGENT = "pay_need_default_useragent";

	/**
	 * Address prefixes that, in mode 274, end the screen with RESULT_OK once a matching page
	 * starts or is navigated to.
	 */
	public ArrayList<String> payUrlList;
	public boolean payNeedDefaultUseragent;

	/**
	 * Default 1 is kept unless the launch Bundle holds KEY_USE_CACHE_LOC.
	 */
	private int mIsUseCacheLoc = 1;

	@Override
	protected boolean needLoginRequset() {
		return false;
	}

	/**
	 * When set and localifeUrl is empty, neither doOpenUrl nor the retry button loads anything.
	 */
	private Serializable paramObject;

	private boolean showHomeIcon = false;
	private boolean showFavoriteIcon = false;
	/**
	 * Besides adding the manage item to the title bar, this flag turns on history saving in
	 * setTitleText.
	 */
	private boolean showManageIcon = false;

	public static final String SHOW_BROWSER_HOME = "showHomeIcon";
	public static final String SHOW_BROWSER_FAVORITE = "showFavoriteIcon";
	public static final String SHOW_BORWSER_MANAGE = "showManage";

	private boolean isStartRequest = false;

	// 标识当前的WebView有ReceivedError存在。
	private boolean receivedErrorFlag = false;

	/**
	 * 定时刷新webview用
	 */
	public Timer refWebViewTimer = null;
	/**
	 * Display state codes used here: 5 at creation, 1 once progress passes 80, 2 on a business
	 * failure with its message, and 3 on a network error.
	 */
	public BusinessStateHelper stateHelper;

	@From(R.id.qrl_root) private QRelativeLayout qrlRoot;
	@From(R.id.rl_loading_container) private View rlLoadingContainer;
	@From(R.id.ll_network_failed) private View llNetworkFailed;
	@From(R.id.btn_retry) private Button btnRetry;
	@From(R.id.tx_filter_failed) private TextView tx_filter_failed;
	@From(R.id.progressBar) public ProgressBar progressBar;

	/**
	 * money is non-null only when url carries a money parameter; that also marks the EventBus
	 * registration that onDestroy undoes.
	 */
	private String money, year, month;

	public static final String PREFERENCE_FAVORITES = "favorites";

	/**
	 * Canonical class name of the launching fragment, compared by isComeFromHome, isOrderForUser
	 * and isComeOrderHelper.
	 */
	private String comeFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		// Reset so that a launch without "come_from" leaves no class match.
		comeFrom = null;

		if (myBundle != null) {
			showHomeIcon = myBundle.getBoolean(SHOW_BROWSER_HOME);
			showFavoriteIcon = myBundle.getBoolean(SHOW_BROWSER_FAVORITE);
			showManageIcon = myBundle.getBoolean(SHOW_BORWSER_MANAGE);
			openType = myBundle.getInt(OPEN_TYPE_KEY);
			payUrlList = myBundle.getStringArrayList(PAY_URL_LIST);
			payNeedDefaultUseragent = myBundle
					.getBoolean(PAY_NEED_DEFAULT_USERAGENT);
			query = myBundle.getString("query");
			from = myBundle.getInt(FROM);
			comeFrom = myBundle.getString("come_from");

			// In mode 274 with the default user agent, cache, history and SSL choices are cleared
			// so the payment page starts from a fresh WebView state.
			if(from == 274 && payNeedDefaultUseragent){
				webview.clearCache(true);
				webview.clearHistory();
				webview.clearSslPreferences();
			}

			paramObject = myBundle.getSerializable(PARAMOBJECT_KEY);
			localifeUrl = myBundle.getString(LOCALIFE_URL);
			// containsKey keeps the default 1, because getInt would otherwise give 0 for a missing
			// key.
			if (myBundle.containsKey(KEY_USE_CACHE_LOC)) {
				mIsUseCacheLoc = myBundle.getInt(KEY_USE_CACHE_LOC);
			}
		}
		stateHelper = new BusinessStateHelper(this, qrlRoot,rlLoadingContainer, llNetworkFailed, tx_filter_failed, null);
		stateHelper.setViewShown(5);
		setTitleBar(getString(R.string.app_name), true, new TitleBarItem[0]);
		btnRetry.setOnClickListener(new QOnClickListener(this));

		// The substring test is only a cheap prefilter; registration happens only when the parsed
		// parameters really hold money, and that same condition (money != null) drives the
		// unregister in onDestroy.
		if (url.contains("money")) {
			HashMap<String, String> params = IntentUtils.splitParams1(Uri.parse(url));
			if (params != null && params.containsKey("money")) {
				this.money = params.get("money");
				this.year = params.get("year");
				this.month = params.get("month");
				EventBus.getDefault().register(this, Event.DrawResultEvent.class);
			}
		}
		// Must be added before any page loads so that page script can reach the JsAction methods
		// under the name "lbs".
		webview.addJavascriptInterface(jsAction, "lbs");
	}

	/**
	 * On a successful draw, subtracts the drawn amount and reloads the income page. Example: money
	 * "100.00" and draw 30.5 give 69.5, rounded half-up to two places, so money becomes "69.5";
	 * the URL is rebuilt from phone sign, driver id, year, month and money, and the cache is
	 * cleared so the old figure is not shown.
	 */
	public void onEvent(Event.DrawResultEvent event) {
		if (event.isDrawSuccess()) {
			money = String.valueOf(new BigDecimal(Double.valueOf(money) - Double.valueOf(event.getDrawMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			url = String.format(ApiConfig.MONTH_INCOME_URL, DriverApplication.getLoginEngine().getPhoneSign(), DriverApplication.getLoginEngine().getDriverId(), year, month, money);
			webview.clearCache(true);
			webview.clearHistory();
			openAndInitUrl(url, query);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration condition in onCreate, which assigns money only when
		// registering.
		if (money != null) {
			EventBus.getDefault().unregister(this, Event.DrawResultEvent.class);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void doOpenUrl() {
		QLog.d("Web", "defaultOpenUrl -> " + url);
		// localifeUrl takes precedence; with paramObject set and no localifeUrl, no page is loaded
		// here.
		if (paramObject == null && TextUtils.isEmpty(localifeUrl)) {
			openAndInitUrl(url, query);
		} else if (!TextUtils.isEmpty(localifeUrl)) {
			openAndInitUrl(localifeUrl, query);
		}

		// Checks the address just loaded, since openAndInitUrl has replaced url with localifeUrl
		// when that was used; a null address makes Uri.parse throw, and the catch absorbs it.
		try {
			Uri uri = Uri.parse(url);

			Set<String> names = null;
			// getQueryParameterNames exists only from Honeycomb on, so older devices use
			// IntentUtils to split the query.
			if (CompatUtil.hasHoneycomb()) {
				names = uri.getQueryParameterNames();
			} else {
				names = IntentUtils.getQueryParameterNames(uri);
			}

			// A "share" query parameter swaps the title bar for a share button after
			// openAndInitUrl has built its own bar.
			if (names.contains("share")) {
				setShareTitleBar();
			}
		} catch (Exception e) {
			QLog.e(e);
		}
	}

	/**
	 * The url parameter shadows the field; the field is assigned first so that later reads (share
	 * check, history, retry) see the loaded address. Null or empty falls back to a fixed default
	 * address.
	 */
	private void openAndInitUrl(String url, String query) {
		this.url = url;
		if (this.url == null || this.url.length() == 0) {
			this.url = "http://touch.travel.example";
		}

		if (showManageIcon) {
			titleBarItem = new TitleBarItem(this);
			titleBarItem.setImageTypeItem(com.amap.api.navi.R.drawable.amap_navi_shape_route_select_white_bar);
			titleBarItem.setOnClickListener(new QOnClickListener(this));
			setTitleBar(getString(R.string.app_name), true, titleBarItem);
		} else {
			setTitleBar(getString(R.string.app_name), true, new TitleBarItem[0]);
		}

		// In mode 274, back returns RESULT_OK to the caller instead of just closing, so the payer
		// learns the flow ended.
		mTitleBar.setBackButtonClickListener(new QOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (from == 274) {
					qBackForResult(RESULT_OK, null);
				} else {
					finish();
				}
			}
		}));

		// An openType other than GET or POST loads nothing. POST sends the query bytes, or an
		// empty body when query is null.
		if (openType == OPEN_TYPE_GET) {
			webview.loadUrl(this.url);
		} else if (openType == OPEN_TYPE_POST) {
			try {
				webview.postUrl(this.url,
						query != null ? query.getBytes("utf-8") : "".getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		QLog.d("webview_url", this.url);
	}

	@Override
	protected Handler.Callback genCallback() {
		// Returns false for every message so none is consumed here.
		return new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		};
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		// Only HOME_LOCAL_LIFE is handled; browserType 0 hides the browser icons and anything else
		// shows them, and method 0 means GET and anything else POST, all before the returned url
		// and query are loaded.
		switch ((ServiceMap) param.key) {
		case HOME_LOCAL_LIFE:
			HomeLocalLifeResult localLifeResult = (HomeLocalLifeResult) param.result;
			if (localLifeResult.bstatus.code == 0) {
				if (localLifeResult.data != null) {
					if (localLifeResult.data.browserType == 0) {
						// 不显示收藏.管理 等.
						showHomeIcon = false;
						showFavoriteIcon = false;
						showManageIcon = false;
					} else {
						// 显示收藏.管理 等.
						showHomeIcon = true;
						showFavoriteIcon = true;
						showManageIcon = true;
					}

					if (localLifeResult.data.method == 0) {
						// get
						openType = OPEN_TYPE_GET;
					} else {
						// post
						openType = OPEN_TYPE_POST;
					}
					openAndInitUrl(localLifeResult.data.url, localLifeResult.data.query);
				} else {
					// A success code with no data is shown as a failure, using the server's
					// description text.
					stateHelper.setViewShown(2);
					tx_filter_failed.setText(localLifeResult.bstatus.des);
				}
			} else {
				stateHelper.setViewShown(2);
				tx_filter_failed.setText(localLifeResult.bstatus.des);
			}
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		if (param.key == ServiceMap.HOME_LOCAL_LIFE) {
			// Shows the network-failed state before the base class handles the error.
			stateHelper.setViewShown(3);
			QLog.d("LocalLife-onNetError", "errCode:" + errCode);
		}
		super.onNetError(param, errCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A Timer is created only when none exists, and onStop cancels and clears it, so resume
		// and stop pairs never stack timers. The task runs on the Timer thread, which is why it
		// calls postInvalidate, redrawing the visible WebView every 140 ms after a 200 ms delay.
		if (refWebViewTimer == null) {
			refWebViewTimer = new Timer();
			refWebViewTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (webview != null && webview.getVisibility() == View.VISIBLE) {
						webview.postInvalidate();
					}
				}
			}, 200, 140);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Ensures retry has an address even when none was loaded.
		if (url == null || url.length() == 0) {
			url = "http://touch.travel.example";
		}

		if (v.equals(btnRetry)) {
			// Retry reloads only in plain-address mode; with paramObject or localifeUrl it does
			// nothing.
			if (paramObject == null && TextUtils.isEmpty(localifeUrl)) {
				openAndInitUrl(url, query);
			}
		} else if (v.equals(titleBarItem)) {
			startActivityForResult(new Intent(this, FavoriteHistoryManageActivity.class), RESULT_MANAGE_FAVORITE);
		} else if (v.equals(mTitleBarShare)) {
			// Shares the current title and WebView address joined by two spaces; null pieces are
			// allowed by joinAllowedNull.
			CharSequence titleAndUrl = ViewUtilsOld.joinAllowedNull(titleBarText,
					    "  ", webview.getUrl());
			if (titleAndUrl != null) {
				qStartShareActivity("旅行分享", titleAndUrl.toString());
			}
		}
	}

	/**
	 * Created in openAndInitUrl only when showManageIcon is set, so the onClick match can succeed
	 * only then.
	 */
	private TitleBarItem titleBarItem;

	public void resetFavorite() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_ADD_FAVORITE) {
				// The POST body is attached only when the favorite's address equals the page
				// loaded here, so replaying it later repeats the same POST.
				FavoriteItem favoriteItem = new FavoriteItem();
				favoriteItem.time = System.currentTimeMillis();
				favoriteItem.title = data.getStringExtra(FAVORITE_TITLE);
				favoriteItem.url = data.getStringExtra(FAVORITE_URL);
				if (favoriteItem.url != null) {
					if (favoriteItem.url.equals(url)) {
						if (!TextUtils.isEmpty(query)) {
							favoriteItem.postData = query;
						}
					}
				}
				new FavoriteDBDao(this).insert(favoriteItem);
				showToast(getContext().getString(R.string.add_favorite_success));
			} else if (requestCode == RESULT_MANAGE_FAVORITE) {
				String url = data.getStringExtra(FAVORITE_URL);
				QLog.d("url", url);
				String query = data.getStringExtra("query");
				// An empty returned query means the favorite is reloaded by GET; otherwise its
				// query is posted as UTF-8.
				if (TextUtils.isEmpty(query)) {
					webview.loadUrl(url);
				} else {
					try {
						webview.postUrl(url, query.getBytes("utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == RESULT_LVTU) {
				// Loads the "KEY_URL" extra only when it is non-empty.
				if (webview != null && data != null) {
					String lvtuUrl = data.getStringExtra("KEY_URL");
					if (!TextUtils.isEmpty(lvtuUrl)) {
						webview.loadUrl(lvtuUrl);
					}
				}
			}
		}
	}

	@Override
	public void finish() {
		// Posts the order-status refresh before finishing, when the screen was opened from
		// HotPointFragment.
		if (isOrderForUser()) {
			EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
		}
		super.finish();
	}

	public void saveHistory() {
		HistoryItem historyItem = new HistoryItem();
		historyItem.time = System.currentTimeMillis();
		// Uses the WebView's current address, which can differ from url after redirects or in-page
		// navigation; postData is kept only when the two match.
		historyItem.url = webview.getUrl();
		if (!TextUtils.isEmpty(url)) {
			if (url.equals(historyItem.url)) {
				if (!TextUtils.isEmpty(query)) {
					historyItem.postData = query;
				}
			}
		}
		String title = webview.getTitle();
		// Falls back to the title-bar text when the page title is null or blank.
		if (title == null || title.trim().equals("")) {
			title = titleBarText;
		}
		historyItem.title = title;
		new HistoryDBDao(this).insert(historyItem);
	}

	public void setReceivedErrorFlag(boolean receivedErrorFlag) {
		this.receivedErrorFlag = receivedErrorFlag;
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (refWebViewTimer != null) {
				refWebViewTimer.cancel();
				refWebViewTimer = null;
			}
		} catch (Throwable t) {
			// 取消定时器出错时忽略
		}
	}

	// title 退栈
	private String lastTitle;
	/**
	 * Every title passed to setTitleText is pushed here, and backToTitle pops one per back press.
	 */
	private Stack<String> titleStatck;

	/**
	 * Example: with stack [A, B, C], a back press pops C and shows B. With stack [A], it pops A
	 * and, the stack being empty, shows A again. It calls super.setTitleText so that restoring a
	 * title does not push it a second time.
	 */
	private void backToTitle() {
		if (titleStatck != null && !titleStatck.isEmpty()) {
			lastTitle = titleStatck.pop();
			if (!titleStatck.isEmpty()) {
				super.setTitleText(titleStatck.peek());
				return;
			}
			super.setTitleText(lastTitle);
		} else {
			return;
		}
	}

	private void goForward() {
		if (titleStatck == null) {
			titleStatck = new Stack<String>();
		}
		titleStatck.push(lastTitle);
		super.setTitleText(lastTitle);
	}

	// webview 返回时调用
	@Override
	public void onBackPressed() {
		// The base class handles navigation first; the title shown is then restored from the
		// stack.
		super.onBackPressed();
		backToTitle();
	}

	/**
	 * Last title shown, used by the share text and as the fallback title in saveHistory.
	 */
	private String titleBarText;

	@Override
	public void setTitleText(String title) {
		super.setTitleText(title);
		titleBarText = title;
		if (titleStatck == null) {
			titleStatck = new Stack<String>();
		}
		titleStatck.push(title);
		resetFavorite();
		// History is saved only for a non-null title that does not end with the page-not-found
		// text, with no received error, and only when showManageIcon is on.
		if (title != null && !title.endsWith("找不到网页") && !receivedErrorFlag) {
			if (showManageIcon) {
				saveHistory();
			}
		}
	}

	/**
	 * The address goes under FAVORITE_URL; query is stored only for POST. A webViewType other than
	 * BASE or ADVANCED adds no icon flags, so onCreate reads them as false.
	 */
	public static void startActivity(IBaseActFrag frag, String url, String query, int webViewType, boolean isPost) {
		Bundle bundle = new Bundle();
		if (webViewType == WEBVIEW_TYPE_BASE) {
			bundle.putBoolean(SHOW_BORWSER_MANAGE, false);
			bundle.putBoolean(SHOW_BROWSER_HOME, false);
			bundle.putBoolean(SHOW_BROWSER_FAVORITE, false);
		} else if (webViewType == WEBVIEW_TYPE_ADVANCED) {
			bundle.putBoolean(SHOW_BORWSER_MANAGE, true);
			bundle.putBoolean(SHOW_BROWSER_HOME, true);
			bundle.putBoolean(SHOW_BROWSER_FAVORITE, true);
		}
		if (isPost) {
			bundle.putString(WebActivity.FAVORITE_URL, url);
			bundle.putString(WebActivity.WEBVIEW_POST_QUERY, query);
			bundle.putInt(WebActivity.OPEN_TYPE_KEY, WebActivity.OPEN_TYPE_POST);
		} else {
			bundle.putString(WebActivity.FAVORITE_URL, url);
			bundle.putInt(WebActivity.OPEN_TYPE_KEY, WebActivity.OPEN_TYPE_GET);
		}
		frag.qStartActivity(WebActivity.class, bundle);

	}

	/**
	 * Only paramObject is passed, so doOpenUrl loads nothing by itself.
	 */
	public static void startActivity(IBaseActFrag frag, Serializable object) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(PARAMOBJECT_KEY, object);
		frag.qStartActivity(WebActivity.class, bundle);
	}

	/**
	 * No open-type key is put, so onCreate's getInt yields GET.
	 */
	public static void startActivity(IBaseActFrag frag, String url) {
		Bundle bundle = new Bundle();
		bundle.putString(WebActivity.FAVORITE_URL, url);
		frag.qStartActivity(WebActivity.class, bundle);
	}

	public static void startActivityForLocalifeUrl(IBaseActFrag frag, String url, int webViewType) {
		Bundle bundle = new Bundle();
		StringBuilder sb = new StringBuilder();
		// Builds a parameter string from guid, UID, sid and user name, transforms it with
		// Goblin.eg and Base64, and prefixes "*" to form the uparam value.
		sb.append("gid=").append(MainVariables.getInstance().guid)
				.append("&&uid=").append(QunarAppConstants.UID).append("&&sid=").append(MainVariables.getInstance().sid)
				.append("&&qname=").append(UCUtils.getInstance().getUsername())
				.append("&&b7d");
		String eg = "*" + Base64Codec.encode(Goblin.eg(sb.toString().getBytes()));
		String toUrl = url;
		if (toUrl.indexOf("?") > 0) {
			toUrl = toUrl + "&pid=" + QunarAppConstants.COMMON_DIP + "&uparam="
					+ eg;
		} else {
			toUrl = toUrl + "?pid=" + QunarAppConstants.COMMON_DIP + "&uparam="
					+ eg;
		}
		bundle.putString(WebActivity.LOCALIFE_URL, toUrl);

		if (webViewType == WEBVIEW_TYPE_BASE) {
			bundle.putBoolean(SHOW_BORWSER_MANAGE, false);
			bundle.putBoolean(SHOW_BROWSER_HOME, false);
			bundle.putBoolean(SHOW_BROWSER_FAVORITE, false);
		} else if (webViewType == WEBVIEW_TYPE_ADVANCED) {
			bundle.putBoolean(SHOW_BORWSER_MANAGE, true);
			bundle.putBoolean(SHOW_BROWSER_HOME, true);
			bundle.putBoolean(SHOW_BROWSER_FAVORITE, true);
		}
		bundle.putInt(WebActivity.OPEN_TYPE_KEY, WebActivity.OPEN_TYPE_GET);
		frag.qStartActivity(WebActivity.class, bundle);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		// Past 80 percent the loading overlay is dismissed and the WebView takes focus. The touch
		// listener re-requests focus on down or up so page inputs can get the keyboard; it returns
		// false so the WebView still handles the touch. Each such progress call installs a new
		// listener in place of the old one.
		if (newProgress > 80) {
			stateHelper.setViewShown(1);
			webview.requestFocus(View.FOCUS_DOWN);
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});
		}
		if (newProgress < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// One fixed address prefix gets a fixed weather title. Both remaining branches pass the
		// page title on, so an empty title is still pushed onto the title stack.
		if (url != null && url.startsWith("http://iwap.mywtv.cn/")) {
			setTitleText("机场天气");
		} else if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		} else {
			setTitleText(title);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// In mode 274, non-http links skip this block and are swallowed by returning true. Any
		// other case enters it; startsWith("http") already covers https.
		if (from != 274 || url.startsWith("http") || url.startsWith("https")) {
			// 特殊链接交给对应App处理 Alipay : alipays://platformapi 微信 : weixin://
			if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
					// Steps the WebView back off the app-scheme link and hands it to an
					// ACTION_VIEW intent. If no app handles it, startActivity throws, and the
					// toast reports that no such app is installed.
					try {
						view.goBack();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					} catch (Exception e) {
						ToastUtil2.show("未安装相应的App");
						e.printStackTrace();
					}
			}
			else if (from == 274 && (Utils.containsByStartsWith(url, payUrlList) || url.contains("m.travel.example")))
			{
				qBackForResult(RESULT_OK, null);
			}
			else
			{
				// Clears the error flag before a normal navigation so the next page's title can be
				// saved to history.
				setReceivedErrorFlag(false);
				QLog.d("url", url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		return true;

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Recomputed at every page start; the JsAction methods read it from the bridge thread,
		// which is why the field is volatile.
		openedHostPage = isOpenedHost(url);
		if(from == 274)
		{
			// In mode 274, reaching a payment-result prefix closes the screen with RESULT_OK
			// before the page shows.
			if (Utils.containsByStartsWith(url, payUrlList)) 
			{
				qBackForResult(RESULT_OK, null);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		/**
		 * 页面结束  不管是正常完成 还是出错
		 */
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Makes setTitleText skip saving history for the error page; the flag is cleared on the
		// next navigation that shouldOverrideUrlLoading passes to the base class.
		setReceivedErrorFlag(true);
	}

	/**
	 * Same address building and icon flags as startActivityForLocalifeUrl, plus the location-cache
	 * choice stored under KEY_USE_CACHE_LOC.
	 */
	public static void startActivityForLocalifeUrlAndUseLocCache(IBaseActFrag frag, String url, int webViewType, int useCacheLoc) {
		Bundle bundle = new Bundle();

		StringBuilder sb = new StringBuilder();
		sb.append("gid=").append(MainVariables.getInstance().guid)
				.append("&&uid=").append(QunarAppConstants.UID).append("&&sid=").append(MainVariables.getInstance().sid)
				.append("&&qname=").append(UCUtils.getInstance().getUsername())
				.append("&&b7d");
		String eg = "*" + Base64Codec.encode(Goblin.eg(sb.toString().getBytes()));
		String toUrl = url;
		if (toUrl.indexOf("?") > 0) {
			toUrl = toUrl + "&pid=" + QunarAppConstants.COMMON_DIP + "&uparam="
					+ eg;
		} else {
			toUrl = toUrl + "?pid=" + QunarAppConstants.COMMON_DIP + "&uparam="
					+ eg;
		}
		bundle.putString(WebActivity.LOCALIFE_URL, toUrl);

		if (webViewType == WEBVIEW_TYPE_BASE) {
			bundle.putBoolean(SHOW_BORWSER_MANAGE, false);
			bundle.putBoolean(SHOW_BROWSER_HOME, false);
			bundle.putBoolean(SHOW_BROWSER_FAVORITE, false);
		} else if (webViewType == WEBVIEW_TYPE_ADVANCED) {
			bundle.putBoolean(SHOW_BORWSER_MANAGE, true);
			bundle.putBoolean(SHOW_BROWSER_HOME, true);
			bundle.putBoolean(SHOW_BROWSER_FAVORITE, true);
		}
		bundle.putInt(WebActivity.OPEN_TYPE_KEY, WebActivity.OPEN_TYPE_GET);
		bundle.putInt(KEY_USE_CACHE_LOC, useCacheLoc);
		frag.qStartActivity(WebActivity.class, bundle);
	}

	/**
	 * The single instance that onCreate registers under "lbs".
	 */
	private JsAction jsAction = new JsAction();
	/** 当前页是否在打开的主机上; 别处的页面调 lbs 得不到位置、标识, 也开不了新页 */
	private volatile boolean openedHostPage = true;

	class JsAction {

		@JavascriptInterface
		public String getCurrentLatlong() {
			if (!openedHostPage) {
				return "";
			}
			double lat = LocationProvider2.getInstance(WebActivity.this).getLatitude();
			double lon = LocationProvider2.getInstance(WebActivity.this).getLongitude();
			QLog.i("js", "lat:" + lat + " longitude: " + lon);
			// Example: 31.2 and 121.5 return "31.2|121.5"; when both are exactly 0.0, taken here
			// as no fix, the result is "".
			return (lat == 0.0 & lon == 0.0)? "" : lat + "|" + lon;
		}

		@JavascriptInterface
		public void startWebActivity(String url, int weiBoType) {
			if (!openedHostPage) {
				return;
			}
			// weiBoType 1 adds default parameters through UrlParamUtils; the new screen uses the
			// single-address starter, so it opens by GET with no browser icons.
			WebActivity.startActivity(WebActivity.this, weiBoType == 1 ? UrlParamUtils.addDefaultParam2Url(url, "") : url);
		}

		@JavascriptInterface
		public String getGVUId() {
			if (!openedHostPage) {
				return "";
			}
			// Returns the string form of a newly created GVUIDData.
			GVUIDData data = new GVUIDData();
			return data.toString();
		}
	}

	/**
	 * shareItem
	 */
	private TitleBarItem mTitleBarShare;

	/**
	 * setTitleBar replaces the whole bar with this one share item, so any manage item from
	 * openAndInitUrl is dropped until the next openAndInitUrl call.
	 */
	private void setShareTitleBar() {
		mTitleBarShare = new TitleBarItem(this);
		mTitleBarShare.setId(R.id.sk_item_share);
		mTitleBarShare.setImageTypeItem(R.drawable.sk_share_selector);
		mTitleBarShare.setOnClickListener(new QOnClickListener(this));
		setTitleBar(getString(R.string.app_name), true, mTitleBarShare);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
		// In mode 274 with the default user agent, the page is reloaded after the base class has
		// handled the SSL error.
		if(from == 274)
		{
			if(payNeedDefaultUseragent){
				view.reload();
			}
		}
	}

	public boolean isComeFromHome() {
		// Matches the launching fragment by comparing its canonical class name with comeFrom.
		return !TextUtils.isEmpty(comeFrom) && HomeFragment2.class.getCanonicalName().equals(comeFrom);
	}

	//从点点点过来需要刷新状态
	public boolean isOrderForUser() {
		return !TextUtils.isEmpty(comeFrom) && HotPointFragment.class.getCanonicalName().equals(comeFrom);
	}
	/**
	 * Performs the same HotPointFragment comparison as isOrderForUser.
	 */
	public boolean isComeOrderHelper(){
		return !TextUtils.isEmpty(comeFrom) && HotPointFragment.class.getCanonicalName().equals(comeFrom);
	}
}
