/*
 * Hosts a stack of HyView web pages inside one activity, with HyActivityHelper holding the views
 * and HyActivityManager tracking each activity through a shared ActivityItem. On creation the
 * activity either reattaches to an existing item by its "_id" and rebuilds that item's pages, or
 * registers a new item and opens a first page from the "params" JSON. A back press first walks the
 * web view's own history; otherwise it sends "navigation.click" to the H5 page and waits up to 500
 * ms through BackEvent. If H5 answers true, the page stays; a false answer or a timeout runs
 * goBack, which either leaves a page in the helper and tells it the target closed, or finishes the
 * activity.
 */
package com.lantalio.atom.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.model.PageInfo;
import com.lantalio.atom.browser.patch.BrowserManager;
import com.lantalio.atom.browser.patch.IBrowserExit;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.core.basectx.activity.QFragmentActivity;
import com.lantalio.hy.ILoadingView;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.URLHelper;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Map;

/**
 * Q浏览器界面(单线)
 */
public class HyWebBaseActivity extends QFragmentActivity {

	/**
	 * Extra key read by dealOpenType; only OPEN_TYPE_BACK (1) triggers an action, while
	 * OPEN_TYPE_DEFAULT and OPEN_TYPE_PUSH fall through to nothing.
	 */
	public static final String OPEN_TYPE = "open_type";
	public static final int OPEN_TYPE_DEFAULT = 0;
	public static final int OPEN_TYPE_BACK = 1;
	public static final int OPEN_TYPE_PUSH = 2;
	public static final int REQUEST_CODE = 520;
	// 是否可以发起返回事件（等待H5响应期间为false）
	private boolean isCanFinish = true;
	// 帮助类
	private HyActivityHelper helper = null;
	private FrameLayout layout;
	private Bundle myBundle;
	/**
	 * Record shared with HyActivityManager; only its id is saved in onSaveInstanceState, so a
	 * recreated activity finds its pages through the manager rather than through the bundle.
	 */
	private HyActivityManager.ActivityItem activityItem;
	/**
	 * Fetched at the end of onCreate; when non-null it replaces finish() for the last registered
	 * activity.
	 */
	private IBrowserExit iBrowserExit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogTool.i("TEST", "ActivityName=" + getClass().getName());
		setContentView(R.layout.atom_browser_webactivity_layout);
		layout = (FrameLayout) findViewById(R.id.atom_browser_layout);
		helper = new HyActivityHelper(layout, HyWebBaseActivity.this);
		// Saved state is preferred because it carries only "_id"; a fresh launch reads the intent
		// extras, and an empty bundle stands in when both are null so the lookups below reach
		// finish() instead of throwing.
		myBundle = savedInstanceState == null ? getIntent().getExtras()
				: savedInstanceState;
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		String _id = myBundle.getString("_id");
		if (!TextUtils.isEmpty(_id)) {
			// An id the manager no longer knows leaves activityItem null and finishes the activity
			// at once.
			activityItem = HyActivityManager.getInstance().getActivityItem(_id);
			if (activityItem != null) {
				activityItem.isPause = false;
				activityItem.activity = HyWebBaseActivity.this;
				restoreWebviews(activityItem.pageInfos);
			} else {
				finish();
			}
		} else {
			// The item is registered before openWebView runs, so getActivitySize already counts
			// this activity in the first-page splash check.
			activityItem = new HyActivityManager.ActivityItem();
			activityItem.activity = HyWebBaseActivity.this;
			HyActivityManager.getInstance().addActivityItem(activityItem);
			String params = myBundle.getString("params");
			if (!TextUtils.isEmpty(params)) {
				openWebView(params);
				dealOpenType(myBundle);
			} else {
				finish();
			}
		}
		// Runs even on the paths that called finish() above.
		iBrowserExit = BrowserManager.getInstance().getBrowserExit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		activityItem.isPause = true;
		outState.putString("_id", activityItem.id);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Snapshots pageInfos before clearing the item's list, then rebuilds and reloads one HyView
	 * per saved PageInfo in the original order.
	 */
	private void restoreWebviews(LinkedList<PageInfo> pageInfos) {
		LinkedList<PageInfo> tmps = new LinkedList<PageInfo>();
		tmps.addAll(pageInfos);
		int count = tmps.size();
		pageInfos.clear();
		HyView window = null;
		for (int i = 0; i < count; i++) {
			window = new HyView(HyWebBaseActivity.this);
			window.build(tmps.get(i));
			window.loadUrl();
			helper.add(window);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		// An intent without extras is ignored entirely and is not forwarded to the manager.
		if (extras != null) {
			HyActivityManager.getInstance().onNewIntent(intent);
			dealOpenType(extras);
		}
	}

	/**
	 * Example: open_type 1 with name "list" and hydata "{\"k\":1}" calls backTo("list", that
	 * JSON); open_type 1 without "name" does nothing.
	 */
	private void dealOpenType(Bundle extras) {
		int open_type = extras.getInt(OPEN_TYPE, OPEN_TYPE_DEFAULT);
		switch (open_type) {
		// 回退到指定页面
		case OPEN_TYPE_BACK:
			if (extras.containsKey("name")) {
				String nameToClose = extras.getString("name");
				String hyData = null;
				if (extras.containsKey("hydata")) {
					hyData = extras.getString("hydata");
				}
				backTo(nameToClose, hyData);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 单窗口UI生命周期（销毁）
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		helper.destroy();
		// Removing the item lowers getActivitySize, which goBack and openWebView use to detect the
		// last activity.
		HyActivityManager.getInstance().removeActivityItem(activityItem);
	}

	/**
	 * UI生命周期
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Cookies are synced on every start, before pages receive their show notifications.
		HyWebSynCookieUtil.synCookie();
		// Failures in the show notifications are printed and swallowed so the lifecycle continues.
		try {
			activityItem.isPause = false;
			helper.notifyBeforeShow();
			helper.notifyShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UI生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (activityItem != null) {
			activityItem.isPause = false;
		}
	}

	/**
	 * UI生命周期（暂停）
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 单窗口UI生命周期（停止）
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			// Hide notifications mirror onStart: before-hide first, then hide.
			helper.notifyBeforeHide();
			helper.notifyHide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the current top view receives the result.
		HyView hyView = helper.getCurrentHyView();
		if (hyView != null) {
			hyView.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void hideSoftInput() {
		// With no focused view the call throws inside the try and nothing happens.
		try {
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @param requestInfo
	 *            存放key,value
	 */
	public void goBack(JSONObject requestInfo) {

		LogTool.i("TEST", "onBackPressed goBack");
		LogTool.i("TEST", "onBackPressed goBack time=" + System.currentTimeMillis());
		hideSoftInput();
		// Reset here so the next back press may start a fresh BackEvent.
		isCanFinish = true;
		// When back() returns false the activity finishes and may return data; when it returns
		// true a view remains and is told its target closed.
		if (!helper.back()) {
			// 结束当前H5页面 返回上一个原生页面
			// 处理返回信息
			if (helper.getCurrentHyView() != null && requestInfo != null) {
				Intent intent = new Intent();
				for (Map.Entry<String, Object> entry : requestInfo.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					// Matching is by exact class: Integer, String and Boolean go in unchanged,
					// BigDecimal becomes a double, and anything else becomes its toString.
					// Example: {"n":3,"p":1.5,"ok":true} puts int 3, double 1.5 and boolean true;
					// null values are skipped.
					Class<?> cls = entry.getValue().getClass();
					if (cls == Integer.class) {
						intent.putExtra(entry.getKey(), (Integer) entry.getValue());
						LogTool.e("dev.user", "---------" + entry.getKey() + ":" + (Integer) entry.getValue());
					} else if (cls == String.class) {
						intent.putExtra(entry.getKey(), (String) entry.getValue());
						LogTool.e("dev.user", "---------" + entry.getKey() + ":" + (String) entry.getValue());
					} else if (cls == BigDecimal.class) {
						intent.putExtra(entry.getKey(), ((BigDecimal) entry.getValue()).doubleValue());
						LogTool.e("dev.user", "---------" + entry.getKey() + ":" + (BigDecimal) entry.getValue());
					} else if (cls == Boolean.class) {
						intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
						LogTool.e("dev.user", "---------" + entry.getKey() + ":" + (Boolean) entry.getValue());
					} else {
						intent.putExtra(entry.getKey(), entry.getValue().toString());
						LogTool.e("dev.user", "---------" + entry.getKey() + ":" + entry.getValue());
					}

				}
				// The full object is also passed as a JSON string, so nested values lost to
				// toString above can still be read.
				intent.putExtra("hydata", requestInfo.toJSONString());
				LogTool.e("dev.user", "---------hydata:" + requestInfo.toJSONString());
				setResult(Activity.RESULT_OK, intent);
			}
			// Only when this is the single registered activity may iBrowserExit take over the
			// exit.
			if (HyActivityManager.getInstance().getActivitySize() == 1) {
				if(iBrowserExit != null){
					iBrowserExit.exit(this);
				}else {
					finish();
				}
			} else {
				finish();
			}

		} else {
			// 告诉H5 目标窗口关闭
			targetClosed(requestInfo);
		}

	}

	/**
	 * Sends two messages to the current top page in order: "webview.targetClosed" with no payload,
	 * then "webview.onReceiveData" with requestInfo, which may be null.
	 */
	public void targetClosed(JSONObject requestInfo){
		HyView hyView = helper.getCurrentHyView();
		if (hyView != null) {
			hyView.sendTo(hyView.getHyPRWebView(), "webview.targetClosed", null);
			hyView.sendTo(hyView.getHyPRWebView(), "webview.onReceiveData", requestInfo);
		}
	}

	/**
	 * params is a JSON object whose "url", "name" and "data" fields fill the PageInfo; the
	 * hybridId parsed from the url selects the Project that supplies state listeners and the
	 * splash.
	 */
	public void openWebView(String params) {
		hideSoftInput();
		if (!TextUtils.isEmpty(params)) {
			PageInfo info = new PageInfo();
			info.params = params;
			JSONObject bundle = (JSONObject) JSONObject.parse(params);
			info.url = bundle.getString("url");
			// 解析hybridId
			String hybridId = URLHelper.getHybridId(info.url);
			info.hybridId = hybridId;
			info.name = bundle.getString("name");
			String sData = bundle.getString("data");
			Project project = ProjectManager.getInstance().getProject(info.hybridId);
			HyView view = new HyView(HyWebBaseActivity.this);
			view.setInitData(sData);
			view.build(info);
			view.addWebViewStateListeners(project.getWebViewStateListeners());
			view.loadUrl();
			helper.add(view);
			// The splash applies only to the very first page: one registered activity holding one
			// view. A second page in the same activity gives a view count of 2 and no splash.
			if (HyActivityManager.getInstance().getActivitySize() == 1
					&& helper.getHyViewList().size() == 1) {
				ILoadingView loadingView = project.getFirstShowLoading();
				if (loadingView != null) {
					View splashView = loadingView.onCreate(this);
					if (splashView != null) {
						view.setSplashView(splashView);
					}
					view.hideFirstBackButton();
				}
			}
		}
	}



	@Override
	public void onBackPressed() {
		// The hardware back key lets the web view history go back first and reports the button as
		// "left".
		onBackPressed(true, "left");
	}

	public void onBackPressed(boolean url, String from) {
		LogTool.i("TEST", "onBackPressed");
		LogTool.i("TEST", "onBackPressed time=" + System.currentTimeMillis());
		HyView hyView = helper.getCurrentHyView();
		HyPRWebView webView = hyView.getHyPRWebView();

		// With url false, or no web history, the decision goes to the H5 page.
		if (url && hyView.canGoBack()) {
			// 默认有页面回退到上一页 其他按钮的返回功能写入JS
			webView.goBack();
		} else {
			JSONObject params = new JSONObject();
			try {
				params.put("button", from);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the first pending press carries a BackEvent; later presses send the click
			// without a callback until goBack or a true reply resets isCanFinish, so one timeout
			// path runs at a time.
			if (isCanFinish) {
				hyView.requestTo("navigation.click", webView, new BackEvent(), params);
				isCanFinish = false;
			} else {
				hyView.requestTo("navigation.click", webView, null, params);
			}
		}

	}

	/**
	 * Callback for one "navigation.click" request: start() arms a timeout, and receive() either
	 * keeps the page or falls back to goBack(null).
	 */
	class BackEvent implements INativeResponse {

		private Handler mHandler = new Handler();
		private TimeoutRunnable timeoutRunnable = null;
		private boolean isTimeout = false;

		@Override
		public void start() {
			// H5未及时响应时强制返回
			timeoutRunnable = new TimeoutRunnable();
			// If H5 has not replied within 500 ms, TimeoutRunnable forces the back.
			mHandler.postDelayed(timeoutRunnable, 500);
		}

		@Override
		public void receive(JSONObject data) {
			// A reply arriving after the timeout has fired is ignored, so goBack is not run twice.
			if (!isTimeout) {
				mHandler.removeCallbacks(timeoutRunnable);
				// getBooleanValue yields false for a missing key, so an empty reply counts as "not
				// handled" and triggers goBack.
				if (data != null && data.getBooleanValue("data")) {
					isCanFinish = true;
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							goBack(null);
							LogTool.i("TEST", "onBackPressed-->receive");
						}
					});
				}
			}
		}

		class TimeoutRunnable implements Runnable {

			@Override
			public void run() {
				// The flag is set before goBack is posted, which makes any later receive a no-op.
				isTimeout = true;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						goBack(null);
						LogTool.i("TEST", "onBackPressed-->receive  Timeout");
					}
				});
			}
		}

	}

	public HyActivityManager.ActivityItem getActivityItem() {
		return activityItem;
	}

	/**
	 * After the helper returns to the page named name, the new top page gets the parsed hydata; an
	 * empty hydata sends a null payload.
	 */
	public void backTo(String name, String hyData) {
		helper.backTo(name);
		JSONObject jsonobject = null;
		if (!TextUtils.isEmpty(hyData)) {
			jsonobject = JSON.parseObject(hyData);
		}
		targetClosed(jsonobject);
	}
}
