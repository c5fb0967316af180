/*
 * Hosts one hybrid web page: a title bar container at the top, an HyPRWebView laid out below it,
 * and an optional splash view on top of both. build(PageInfo) must run before loadUrl(). It fills
 * in defaults, binds the project and its URL filters, reads the loading timings, and then creates
 * the title either from the params JSON or through a QWebPatch. receive() handles bridge events
 * from the page and answers through the project bridge with responseSuccess/responseError.
 * Lifecycle calls go both to the page, as a JS status script, and to the registered
 * HyStatusListeners. HyWebViewStateListener and LoadingCloseEvent decide when loadingEnd() hides
 * the splash and reveals the page.
 */
package com.lantalio.atom.browser.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.model.PageInfo;
import com.lantalio.atom.browser.model.QWebInfo;
import com.lantalio.atom.browser.patch.QWebPatch;
import com.lantalio.atom.browser.patch.plugin.photo.utils.HyMimeTypeUtils;
import com.lantalio.atom.browser.util.AnimationStatus;
import com.lantalio.atom.browser.util.AnimationTool;
import qunar.legoOld.compat.BitmapHelper;
import com.lantalio.atom.browser.view.title.BrowserTitle;
import com.lantalio.atom.browser.view.title.ITitleView;
import com.lantalio.atom.browser.view.title.ParseTitleView;
import com.lantalio.atom.browser.view.title.TitleListener;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.HyIBaseContext;
import com.lantalio.hy.context.HyStatusListener;
import com.lantalio.hy.context.WebViewStateListener;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.hywebview.ILoadingListener;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.QunarWebResourceResponse;
import com.lantalio.tools.ViewUtils;
import com.lantalio.tools.log.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Queue;

public class HyView extends RelativeLayout implements HyIBaseContext {

	/**
	 * Defaults that setPageInfo writes into the PageInfo when its name or url is empty.
	 */
	private final String DEFAULT_URL = "http://touch.example";
	private final String DEFAULT_NAME = "HyView";
	private PageInfo pageInfo;
	private RelativeLayout titleContainer;
	private HyWebBaseActivity act;
	private HyPRWebView webView;
	// 视图组件
	private ITitleView iTitleView;
	/**
	 * Each lifecycle method notifies these listeners in registration order. The ArrayList accepts
	 * duplicates, so a listener registered twice is notified twice, and one remove drops only its
	 * first entry.
	 */
	private ArrayList<HyStatusListener> hyStatusListeners = new ArrayList<HyStatusListener>();
	/**
	 * Kept in a field so onDestroy can cancel the min/max timeout runnables still pending on its
	 * handler.
	 */
	private HyWebViewStateListener hyWebViewStateListener;

    /**
     * Non-null only when build found a QWebInfo in the params. In that case loadUrl, canGoBack and
     * the lifecycle calls go to the patch.
     */
    private QWebPatch qWebPatch;

	public HyView(Context context) {

		super(context);
		init(context);
	}

	public HyView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context);
	}

	public HyView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {

		// The context must be a HyWebBaseActivity, or this cast throws ClassCastException. The
		// generated id lets the web view be placed BELOW the title container.
		act = (HyWebBaseActivity) context;
		titleContainer = new RelativeLayout(context);
		titleContainer.setId(ViewUtils.generateViewId());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(titleContainer, params);
		webView = new HyPRWebView(context);
		LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		webViewParams.addRule(RelativeLayout.BELOW, titleContainer.getId());
		addView(webView, webViewParams);
		webView.setIBaseContext(this);
		webView.setLoadingListener(new MyLoadingListener());
		webView.setIsRequestHideLoading(true);
		hyWebViewStateListener = new HyWebViewStateListener();
		webView.addWebViewStateListener(hyWebViewStateListener);
	}

	/**
	 * Created only for "navibar-transparent" titles. It fills the whole view and is added after
	 * the web view, so the title floats over the page instead of pushing it down.
	 */
	private FrameLayout transparentTitleLayout = null;

	/**
	 * Params are parsed only to read "type". A parse failure leaves type null, and the title then
	 * goes into the normal container. The title bar is always 50dp high. When the provider has no
	 * view, the loading screen's back button is shown instead, because no title button can
	 * navigate back.
	 */
	@SuppressWarnings("deprecation")
	private void setTitle(ITitleView titleProvider, String params) {

		String type = null;
		try {
			JSONObject paramsJson = (JSONObject) JSONObject.parse(params);
			if (paramsJson != null) {
				type = paramsJson.getString("type");
			}
		} catch (Exception e) {
			QLog.e(e);
		}
		iTitleView = titleProvider;
		View view = iTitleView.getTitleView();
		if (view != null) {
			webView.setLoadingBackButtonVisiBility(View.GONE);
			LayoutParams titleParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, BitmapHelper.dip2px(
							getContext(), 50));
			if ("navibar-transparent".equals(type)) {
				transparentTitleLayout = new FrameLayout(act);
				LayoutParams overlayParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				addView(transparentTitleLayout, overlayParams);
				transparentTitleLayout.addView(view, titleParams);
			} else {
				titleContainer.addView(view, titleParams);
			}
		} else {
			webView.setLoadingBackButtonVisiBility(View.VISIBLE);
		}
	}

	/**
	 * Used on the QWebPatch path: the inflated view goes straight into the container, and
	 * iTitleView is not changed here.
	 */
	private void setTitle(View title) {

		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				BitmapHelper.dip2px(getContext(), 50));
		titleContainer.addView(title, titleParams);
	}

	/**
	 * Builds the title from the params JSON first. If that throws or returns null, it falls back
	 * to the no-argument start(act) variant, so a usable title is still returned. Every title gets
	 * a click listener that forwards clicks to the page.
	 */
	public ITitleView getITitleView(String params) {

		ParseTitleView parseTitleView = new ParseTitleView(this);
		ITitleView iTitleView = null;
		try {
			iTitleView = parseTitleView.start(act,
					(JSONObject) JSONObject.parse(params));
		} catch (Exception e) {
            e.printStackTrace();
		}
		if (iTitleView == null) {
			iTitleView = parseTitleView.start(act);
		}
		iTitleView.setTitleListener(new MyTitleListener());
		return iTitleView;
	}

	class MyTitleListener implements TitleListener {

		@Override
		public void onClick(JSONObject extra) {

			// extra must not be null. Every button except "share" is sent to the page as
			// "navigation.click" with the whole extra object.
			String buttonTag = extra.getString("button");
			if (!"share".equals(buttonTag)) {
				requestTo("navigation.click", webView, null, extra);
			}
		}

	}

	public PageInfo getPageInfo() {

		return pageInfo;
	}

	public void setInitData(String s){
		webView.setInitData(s);
	}

	public void build(PageInfo pageInfo) {

		// setPageInfo must run first, because it fills defaults and binds the project before the
		// title and the patch are built.
		setPageInfo(pageInfo);
        QWebInfo qWebInfo = checkPageInfo(pageInfo);

        if(qWebInfo == null){
            String url = pageInfo.url;
            LogTool.i("TEST", "url=" + url);
            // A "type=tran" url forces a transparent title. For example, params {"a":1} become
            // {"a":1,"type":"navibar-transparent"}. Here params must parse to a JSON object, or
            // obj is null and put throws.
            if(url.contains("type=tran")){
                JSONObject obj = (JSONObject) JSONObject.parse(pageInfo.params);
                obj.put("type", "navibar-transparent");
                String params = obj.toString();
                setTitle(getITitleView(params), params);
            }else{
                setTitle(getITitleView(pageInfo.params), pageInfo.params);
            }


        }else{
            View titleView = View.inflate(getContext(), R.layout.atom_browser_layout_title_browser, null);
            setTitle(titleView);
            qWebPatch = new QWebPatch(this, qWebInfo);
        }
	}

	/**
	 * Hides both the loading screen's back button and the left title button. INVISIBLE keeps the
	 * button's layout space.
	 */
	public void hideFirstBackButton() {
		hideLoadingBackBt();
		if(iTitleView != null){
			iTitleView.setVisibility("left", View.INVISIBLE);
		}
	}

	/**
	 * Returns null when the params fail to parse, lack QWebInfo.TAG, or hold an empty value there.
	 * Exceptions are logged and treated as "no patch".
	 */
	private QWebInfo checkPageInfo(PageInfo pageInfo) {
		try {
			JSONObject json = (JSONObject) JSONObject.parse(pageInfo.params);
			String qwebStr = json.getString(QWebInfo.TAG);
			if(!TextUtils.isEmpty(qwebStr)){
				return JSONObject.parseObject(qwebStr, QWebInfo.class);
			}
		} catch (Exception e) {
			QLog.e(e);
		}
		return null;
	}

	/**
	 * Changes the caller's PageInfo in place. The project for hybridId must exist, because
	 * getFilters and the loading times are read without a null check. HyFilter is added before the
	 * project's own filters.
	 */
	private void setPageInfo(PageInfo pageInfo) {
		if (TextUtils.isEmpty(pageInfo.name)) {
			pageInfo.name = DEFAULT_NAME;
		}
		if (TextUtils.isEmpty(pageInfo.url)) {
			pageInfo.url = DEFAULT_URL;
		}
		this.pageInfo = pageInfo;

		Project project = ProjectManager.getInstance().getProject(pageInfo.hybridId);
        webView.setProject(project);
		addFilter(new HyFilter());
		Queue<IFilter> filters = project.getFilters();
		if(filters != null){
			for(IFilter filter : filters){
				addFilter(filter);
			}
		}
        // These values must be set before onPageStarted, which reads them to schedule the splash
        // timers.
        loadingMinTime = project.getLoadingMinTime();
        loadingMaxTime = project.getLoadingMaxTime();
	}

	public String getName() {

		return pageInfo.name;
	}

	public String getUrl() {

		return pageInfo.url;
	}

	/**
	 * Call only after build(), because pageInfo and qWebPatch are set there.
	 */
	public void loadUrl() {

        if(qWebPatch != null){
            qWebPatch.doOpenUrl();
        }else{
            webView.loadUrl(pageInfo.url);
        }
	}

	public HyPRWebView getHyPRWebView() {

		return webView;
	}

	public void addFilter(IFilter iFilter) {
		webView.addFilter(iFilter);
	}

	public void removeFilter(IFilter iFilter) {
		webView.removeFilter(iFilter);
	}

	public void addWebViewStateListeners(Queue<WebViewStateListener> webViewStateListeners){
		if (webView != null) {
			for(WebViewStateListener listener : webViewStateListeners){
				webView.addWebViewStateListener(listener);
			}
		}
	}

	public void addWebViewStateListener(WebViewStateListener webViewStateListener) {

		if (webView != null) {
			webView.addWebViewStateListener(webViewStateListener);
		}
	}

	public void removeWebViewStateListener(WebViewStateListener webViewStateListener) {
		if (webView != null) {
			webView.removeWebViewStateListener(webViewStateListener);
		}
	}

	/**
	 * eventName must not be null: only the first comparison is null-safe, and the later ones call
	 * eventName.equals.
	 */
	@Override
	public void receive(final String eventName, final Object data) {
		String status = null;
		if ("navigation.refresh".equals(eventName)) {
			if (null != data && data instanceof JSONObject && iTitleView != null) {
				iTitleView.refresh((JSONObject) data);
			}
		}else if(eventName.equals("webview.open")){
			if (null != data && data instanceof JSONObject) {
				JSONObject json = (JSONObject) data;
				act.openWebView(json.toJSONString());
			}
		}else if(eventName.equals("webview.back")){
			// If data is missing, malformed or has no name, the page simply goes back, passing
			// along any "data" object. If a name is given, navigation returns to that named page,
			// and the data is sent serialized, or as "" when there is none.
			String name = null;
			JSONObject object = null;
			try{
				if(null != data && data instanceof JSONObject){
					JSONObject json = (JSONObject) data;
					name = json.getString("name");
					object = json.getJSONObject("data");
				}
			}catch(Exception e){
			}

			if(TextUtils.isEmpty(name)){
				act.goBack(object);
			}else{
				HyActivityManager.getInstance().backToWebViewByName(act, name, object == null ? "" : object.toJSONString());
			}
		}else if(eventName.equals("webview.attribute")){
			// Only pageInfo.name changes here, so getName() reports the new name. An empty name is
			// ignored.
			if(null != data && data instanceof JSONObject && ((JSONObject)data).containsKey("name")){
				JSONObject jsonObject = (JSONObject)data;
				String name = jsonObject.getString("name");
				if(!TextUtils.isEmpty(name)){
					pageInfo.name = name;
				}
			}
		}else if (eventName.equals("webview.hideLoadView")){
			// Forces the page to be shown, like loadingEnd(), except that the splash view is not
			// hidden here.
			onBeforeShow();
			onShow();
			webView.hideCustomView();
			webView.setLoadingBackButtonVisiBility(View.GONE);
		}else if("navigation.display".equals(eventName)){
			// data must be a JSONObject with an "id". An "action" of show or hide is required.
			// "animate" defaults to "none", and "time" is in seconds and defaults to 0.4. If there
			// is no title or header, no response is sent at all.
			JSONObject obj = (JSONObject)data;
			String id = obj.getString("id");
			JSONObject param = obj.getJSONObject("data");
			if(param != null){
				if(!param.containsKey("action")){
					responseError(id, 10004, "参数错误", null);
				}else{
					String action = param.getString("action");
					String animate = param.getString("animate");
					animate = TextUtils.isEmpty(animate) ? "none" : animate;
					float time = 0.4f ;
					if(param.containsKey("time")){
						Float f = param.getFloat("time");
						if(f != null){
							time = f;
						}
					}
					if(iTitleView != null) {
						View header = iTitleView.getTitleView();
						if (header != null) {
							// A second request is refused with 10012 while an animation is still
							// running.
							if(animationStatus.getStatus().equals("willHide") || animationStatus.getStatus().equals("willShow")){
								responseError(id, 10012, "进行中...", null);
							}else {
								if ("show".equals(action)) {
									if (header.getVisibility() == View.GONE) {
										// Either "none" or a time of zero switches the header
										// instantly and answers at once. Other animation names get
										// a 10004 error.
										if ("none".equals(animate) || time == 0.0f) {
											header.setVisibility(View.VISIBLE);
											responseSuccess(id, null);
										} else if ("movetop".equals(animate)) {
											// The time is converted to milliseconds by truncation.
											// For example, 0.25s becomes (int)(250.0) = 250 ms.
											AnimationTool.showHeader(this, header, (int) (time * 1000), id, animationStatus);
										} else {
											responseError(id, 10004, "参数错误", null);
										}
									} else {
										// If the header is already in the requested state, the
										// request succeeds without animating.
										responseSuccess(id, null);
									}
								} else if ("hide".equals(action)) {
									if (header.getVisibility() == View.VISIBLE) {
										if ("none".equals(animate) || time == 0.0f) {
											header.setVisibility(View.GONE);
											responseSuccess(id, null);
										} else if ("movetop".equals(animate)) {
											AnimationTool.hideHeader(this, header, (int) (time * 1000), id, animationStatus);
										} else {
											responseError(id, 10004, "参数错误", null);
										}
									} else {
										responseSuccess(id, null);
									}
								} else {
									responseError(id, 10004, "参数错误", null);
								}
							}
						}
					}
				}
			}else{ // 返回错误码
				responseError(id, 10004, "参数错误", null);
			}
		}else if("navigation.displayStatus".equals(eventName)){
			JSONObject ret = new JSONObject();
			String id = ((JSONObject)data).getString("id");
			// Under status "none", the header's real visibility decides the answer. An INVISIBLE
			// header matches neither branch, so the status is sent as null.
			if(animationStatus.getStatus().equals("none")){
				if(iTitleView != null){
					View header = iTitleView.getTitleView();
					if(header == null){
						responseError(id, -1, "没有Header", null);
						return;
					}
					if(header.getVisibility() == View.GONE){
						status = "hidden";
					}else if(header.getVisibility() == View.VISIBLE){
						status = "showed";
					}
				}else{
					responseError(id, -1, "没有Header", null);
					return;
				}
			}else if(animationStatus.getStatus().equals("willShow")){
				status = "showing";
			}else if(animationStatus.getStatus().equals("show")){
				status = "showed";
			}else if(animationStatus.getStatus().equals("willHide")){
				status = "hiding";
			}else if(animationStatus.getStatus().equals("hide")){
				status = "hidden";
			}
			ret.put("status", status);
			responseSuccess(id, ret);
		}else if("showOptionMenu".equals(eventName)){
			// Only a BrowserTitle has an option menu (browser_right). INVISIBLE keeps its space in
			// the bar.
			View optionMenu = getOptionMenu();
			if(optionMenu != null){
				optionMenu.setVisibility(VISIBLE);
			}
		}else if("hideOptionMenu".equals(eventName)){
			View optionMenu = getOptionMenu();
			if(optionMenu != null){
				optionMenu.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * Returns null when there is no title, the title has no view, or the title is not a
	 * BrowserTitle.
	 */
	private View getOptionMenu(){
		View optionMenu = null;
		if(iTitleView != null){
			View header = iTitleView.getTitleView();
			if(header != null && iTitleView instanceof BrowserTitle){
				optionMenu = header.findViewById(R.id.browser_right);
			}
		}
		return optionMenu;
	}

	/**
	 * 显示网页之前调用
	 */
	public void onBeforeShow() {

		for (HyStatusListener l : hyStatusListeners) {
			l.onBeforeShow();
		}
	}

	/**
	 * 当显示在前台的时候调用
	 */
	public void onShow() {

        // The patch resumes first. Then the page's bridge receives viewStatus 'show', and the
        // native listeners are notified last.
        if(qWebPatch != null){
            qWebPatch.onResume();
        }
		sendTo(webView, "webview.onShow", null, getWebViewStatusCode("show"));
		for (HyStatusListener l : hyStatusListeners) {
			l.onShow();
		}
	}

	/**
	 * 在离开显示之前调用
	 */
	public void onBeforeHide() {

		for (HyStatusListener l : hyStatusListeners) {
			l.onBeforeHide();
		}
	}

	/**
	 * 当离开网页进入后台时调用
	 */
	public void onHide() {

        if(qWebPatch != null){
            qWebPatch.onPause();
        }

		sendTo(webView, "webview.onHide", null, getWebViewStatusCode("hide"));

		for (HyStatusListener l : hyStatusListeners) {
			l.onHide();
		}
	}

	/**
	 * Builds a JS snippet guarded by "window.WebViewJavascriptBridge&&", so nothing runs when the
	 * bridge object is absent. For example, "hide" gives
	 * ;window.WebViewJavascriptBridge&&(WebViewJavascriptBridge.viewStatus='hide');
	 */
	private String getWebViewStatusCode(String show) {

		return ";window.WebViewJavascriptBridge&&(WebViewJavascriptBridge.viewStatus='"
				+ show + "');";
	}

	public boolean canGoBack() {

        if(qWebPatch != null){
            return qWebPatch.canGoBack();
        }

		return webView.canGoBack();
	}

	/**
	 * 销毁时销毁
	 */
	public void onDestroy() {
		// Cancels the pending splash timers so they cannot call loadingEnd after the view is torn
		// down.
		hyWebViewStateListener.mHandler.removeCallbacksAndMessages(null);
        if(qWebPatch != null){
            qWebPatch.onDestroy();
        }
		webView.onDestory();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(qWebPatch != null){
            qWebPatch.onActivityResult(requestCode, resultCode, data);
        }

		for (HyStatusListener l : hyStatusListeners) {
			l.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void registerActivityStatusListener(HyStatusListener l) {

		hyStatusListeners.add(l);
	}

	@Override
	public void unregisterActivityStatusListener(HyStatusListener l) {

		hyStatusListeners.remove(l);
	}

	public void requestTo(String action, HyPRWebView webView,
			INativeResponse nativeResponse, JSONObject json) {

		// Always goes through this view's own web view. The webView argument is passed on as the
		// target.
		this.webView.requestTo(action, webView, nativeResponse, json);
	}

	public void sendTo(HyPRWebView webView, String action, JSONObject json) {
		this.webView.sendTo(webView, action, json);
	}

	public void sendTo(HyPRWebView webView, String action, JSONObject json,
			String extra) {
		this.webView.sendTo(webView, action, json, extra);
	}

	/**
	 * A success reply always carries code -10000 and an empty message. If no project matches
	 * hybridId, no reply is sent.
	 */
	public void responseSuccess(String callback, JSONObject dataObj) {
		Project project = ProjectManager.getInstance().getProject(pageInfo.hybridId);
		if(project != null){
			project.getBridge().response(callback, true, -10000, "", dataObj, webView);
		}
	}

	public void responseError(String callback, int errorCode, String errorMsg,
			JSONObject dataObj) {
		Project project = ProjectManager.getInstance().getProject(pageInfo.hybridId);
		if(project != null){
			project.getBridge().response(callback, false, errorCode, errorMsg, dataObj, webView);
		}
	}

	private void hideLoadingBackBt() {

		webView.setLoadingBackButtonVisiBility(View.GONE);
	}

	/**
	 * Returning true means this filter handled the URL. Any exception, such as an intent with no
	 * handling activity, makes it return false.
	 */
	private class HyFilter implements IFilter {

		@Override
		public boolean shouldOverrideUrlLoading(View view, String url) {
			boolean ret = true;
			try {
				Uri uri = Uri.parse(url);
				// Uses indexOf > 0, so the match counts only when the text appears after the first
				// character.
				if (url.indexOf("ditu.google") > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					view.getContext().startActivity(intent);
				} else if ("true".equalsIgnoreCase(uri
						.getQueryParameter("hybrid_back_to_origin"))) {
					SchemeDispatcher.sendScheme(view.getContext(), url, true);
				} else {
					ret = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
			return ret;
		}

        @Override
        public QunarWebResourceResponse shouldInterceptRequest(View view, String url, String data) {
            // Serves local images for "hylocalresource:" URLs. For any URL that is not an image
            // type, or whose file cannot be opened, it returns null, and the web view loads the
            // URL normally.
            if(url != null && url.startsWith("hylocalresource:")){
                String mimeType = HyMimeTypeUtils.obtainMimeType(url);
                if(mimeType == null || !mimeType.startsWith("image/")){
                    return null;
                }
                // String.replace removes every occurrence of the prefix. For example,
                // "hylocalresource:%2Fsdcard%2Fa.jpg" becomes "%2Fsdcard%2Fa.jpg", which
                // readLocalImage decodes to "/sdcard/a.jpg".
                InputStream inputStream = readLocalImage(url.replace("hylocalresource:", ""));
                if(inputStream != null){
                    return new QunarWebResourceResponse(mimeType, "utf-8", inputStream);
                }
            }
            return null;
        }

        /**
         * Returns null when decoding or opening fails, for example FileNotFoundException for a
         * missing file. A successful stream passes to the QunarWebResourceResponse.
         */
        private InputStream readLocalImage(String sourcePath) {
            InputStream inputStream = null;
            try{
                String uri = URLDecoder.decode(sourcePath, "UTF-8");
                LogTool.i("TEST", "File path = " + uri);
                inputStream = new FileInputStream(new File(uri));
            }catch (Exception e) {
                e.printStackTrace();
                QLog.e(e);
            }

            return inputStream;
        }
	}

	/**
	 * Reset to true at each page start and set to false by any received error. onPageStopped reads
	 * it to decide between showing the page and showing the failure view.
	 */
	private boolean isLoadSucc = true;

	/**
	 * Splash timing: the splash ends at whichever comes first, min time if the page has already
	 * stopped, otherwise max time. With min 1000 and max 3000, a page that stops at 500 ms is
	 * revealed at 1000 ms. A page that stops at 2000 ms waits for the max timer at 3000 ms. With
	 * min 0, the splash ends as soon as the page stops.
	 */
	private class HyWebViewStateListener implements WebViewStateListener {

		/**
		 * Created when the view is constructed, so the timeouts run on that thread's Looper.
		 */
		Handler mHandler = new Handler();

		private boolean isMinTimeout = false;

		private boolean isMaxTimeout = false;

		private Runnable minTimeout = null;

		private Runnable maxTimeOut = null;

		private boolean isLoadStop = true;

		private boolean isSplash = false;

		@Override
		public void onPageStarted(View view, String url) {
			isLoadSucc = true;
			isLoadStop = false;
			if(loadingView != null){
				isSplash = true;
				// A min time of 0 skips the timers, so onPageStopped ends the splash directly.
				if(loadingMinTime != 0){
					minTimeout = new MinTimeoutRunnable();
					mHandler.postDelayed(minTimeout, loadingMinTime);
				}else{
					isMaxTimeout = true;
				}
			}else{
				isSplash = false;
			}
		}

		@Override
		public void onJsPrompt(View view, String url) {

		}

        @Override
        public void onReceivedTitle(View view, String s) {

        }

		@Override
		public void onPageStopped(View view, String url) {
			// With no splash view, the page is asked to close its own loading view after a
			// successful load. LoadingCloseEvent falls back after 500 ms.
			if(loadingView == null){
				if(isLoadSucc) {
					webView.requestTo("loadingview.close", webView, new LoadingCloseEvent(), new JSONObject());
				}
			}
			// After a failed load, the page is still revealed, and the network-failure view is
			// shown over it.
			if (!isLoadSucc) {
				onBeforeShow();
				onShow();
				webView.setCustomViewFlag(true);
				webView.setNetFailedViewVisibility(View.VISIBLE);
			}
			isLoadStop = true;
			// On the splash path, stopping ends loading here only once the max mark is set, either
			// because the min time was 0 or because the max timer had already fired.
			if(isSplash){
				if(isMaxTimeout){
					loadingEnd();
				}
			}
		}

        @Override
		public void onReceivedError(View view, int errorCode,
				String description, String failUrl) {
			isLoadSucc = false;
		}

		/**
		 * At max time: if the page has stopped, loading ends normally. Otherwise the splash is
		 * hidden, the web view is shown, and the page is asked to close its own loading view.
		 */
		class MaxTimeoutRunnable implements Runnable {
			@Override
			public void run() {
				isMaxTimeout = true;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(isLoadStop){
							loadingEnd();
						}else{
							webView.showCustomView();
							if(loadingView != null){
								loadingView.setVisibility(GONE);
							}
							//超过最大时间则发送close信息，让页面隐藏loadingview
							webView.requestTo("loadingview.close", webView, new LoadingCloseEvent(), null);
						}
					}
				});
			}
		}
		/**
		 * At min time: if the page has stopped, loading ends. Otherwise the max timer is
		 * scheduled, or loading ends immediately when the max time is 0.
		 */
		class MinTimeoutRunnable implements Runnable{
			@Override
			public void run() {
				isMinTimeout = true;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isLoadStop) {
							loadingEnd();
						} else {
							if(loadingMaxTime != 0) {
								maxTimeOut = new MaxTimeoutRunnable();
								// The min time has already elapsed, so only the remainder is
								// waited. For example, with 1000/3000 the wait is 2000 ms more,
								// about 3000 ms from page start.
								mHandler.postDelayed(maxTimeOut, loadingMaxTime - loadingMinTime);
							}else{
								loadingEnd();
							}
						}
					}
				});
			}
		}
	}

	class MyLoadingListener implements ILoadingListener {

		@Override
		public void closeLoadingView() {
			// Removes the splash without notifying status listeners. onEnd below also notifies
			// them first.
			removeView(loadingView);
		}

		@Override
		public void onEnd() {
			onBeforeShow();
			onShow();
			removeView(loadingView);
		}
	}

	/**
	 * Answers "loadingview.close" requests. start() arms a 500 ms fallback that ends loading if
	 * the page never replies. A reply cancels the fallback, and a late reply after the timeout is
	 * ignored. A null reply is ignored and leaves the fallback armed.
	 */
	class LoadingCloseEvent implements INativeResponse {

		private Handler handler = new Handler();

		private CloseLoadingRunnable closeLoadingRunnable;

		private boolean isTimeOut = false;

		@Override
		public void start() {
			closeLoadingRunnable = new CloseLoadingRunnable();
			handler.postDelayed(closeLoadingRunnable, 500);
		}

		@Override
		public void receive(JSONObject ev) {
			if(isTimeOut || ev == null){
				return;
			}
			handler.removeCallbacks(closeLoadingRunnable);
			// data false means the app does not run the loading view itself, so native loading
			// ends now. If data is true, nothing ends loading here.
			boolean isUseByApp = ev.getBooleanValue("data");
			// 接收到loading，防止loading超时
			if (!isUseByApp) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadingEnd();
						LogTool.i("TEST", "!!!!!!!接收到loading");
					}
				});
			}
		}

		class CloseLoadingRunnable implements Runnable {
			@Override
			public void run() {
				isTimeOut = true;
				loadingEnd();
				LogTool.i("TEST", "!!!!!!!接收到loading超时");
			}
		}
	}

	/**
	 * Every call notifies every status listener again, including repeat calls from both a timer
	 * and a page reply.
	 */
	private void loadingEnd(){
		onBeforeShow();
		onShow();
		getHyPRWebView().hideCustomView();
		hideLoadingBackBt();
		if (loadingView != null) {
			loadingView.setVisibility(GONE);
		}
	}

	/**
	 * Delays are in milliseconds, as passed to postDelayed. Both are 0 until setPageInfo copies
	 * the project's values.
	 */
	private View loadingView = null;
	private int loadingMinTime = 0;
	private int loadingMaxTime = 0;

	/**
	 * Added last, so it is drawn above the title and the web view. It must be set before the page
	 * starts loading, because onPageStarted checks it to choose the splash timing path.
	 */
	public void setSplashView(View loadingView){
		this.loadingView = loadingView;	
		addView(this.loadingView);
	}
	
	/**
	 * Passed to AnimationTool with each header animation. receive() reads its status to refuse
	 * overlapping animations and to report displayStatus.
	 */
	private AnimationStatus animationStatus = new AnimationStatus();
}
