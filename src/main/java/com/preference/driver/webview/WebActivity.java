/*
 * Shows a web page in a WebView inside an activity and reports back to the caller when the page is
 * part of a payment flow. The static startActivity helpers pack the URL, the GET or POST open type
 * and the icon flags into a Bundle; onCreate reads that bundle into fields, binds the views and
 * exposes a JsAction object to page scripts as "lbs"; doOpenUrl then loads the page. WebView
 * callbacks drive the progress bar, a stack of titles shared by setTitleText, onBackPressed and
 * goForward, and the payment exit. onPageStarted sets openedHostPage, which JsAction reads on the
 * JavaScript bridge thread. onResume starts a redraw timer and onStop cancels it.
 */
package com.preference.driver.webview;

import qunar.legoOld.WebBaseActivity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.data.GVUIDData;
import com.preference.driver.ui.view.webview.QRelativeLayout;
import com.vallalia.view.TitleBarItem;
import com.preference.driver.utils.DebouncedClickListener;
import com.preference.driver.utils.StateViewSwitcher;
import com.preference.driver.utils.schema.IntentUtils;

import ctrip.android.basebusiness.utils.CommonUtil;

import app.common.UrlParamsBuilder;
import app.res.BrowserDrawableRes;
import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.ResourceIds;
import app.route.Navigator;
import com.vallalia.view.QWebView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends WebBaseActivity implements Navigator {

    public static final int DELAY_MILLIS = 30000;

    /**
     * Read by openAndInitUrl: GET loads with loadUrl, POST sends query as the body with postUrl,
     * and any other value loads nothing.
     */
    public static final int OPEN_TYPE_GET = 0;
    public static final int OPEN_TYPE_POST = 1;
    public static final String OPEN_TYPE_KEY = "open_type_key";

    private static final String LOCALIFE_URL = "localifeUrl";

    /**
     * onCreate overwrites this with Bundle.getInt, which returns 0 (GET) when the key is absent.
     */
    public int openType = OPEN_TYPE_GET;

    public static final String WEBVIEW_TYPE_KEY = "webview_type_key";
    /**
     * Chosen in startActivity: BASE writes all three icon flags as false and ADVANCED writes them
     * as true.
     */
    public static final int WEBVIEW_TYPE_BASE = 0;
    public static final int WEBVIEW_TYPE_ADVANCED = 1;

    public static final String SHOW_BORWSER_MANAGE = "showManage";
    public static final String FROM = "from";
    public static final String SHOW_BROWSER_FAVORITE = "showFavoriteIcon";
    public static final String SHOW_BROWSER_HOME = "showHomeIcon";
    public static final String WEBVIEW_POST_QUERY = "query";

    public static final String PREFERENCE_FAVORITES = "favorites";//保存书签的preference项
    public static final String FAVORITE_TITLE = "title";
    public static final String FAVORITE_URL = "url";

    public static final int RESULT_ADD_FAVORITE = 0;
    public static final int RESULT_MANAGE_FAVORITE = 1;
    public static final int RESULT_LVTU = 2;

    /**
     * When from equals this code the activity is in the payment flow. The back button,
     * onPageStarted and shouldOverrideUrlLoading then end it with qBackForResult(RESULT_OK)
     * instead of a plain finish.
     */
    public static final int REQUEST_CODE_TTS_WEB_PAY = 274;

    /**
     * URL prefixes that mark the end of a payment; they are matched with containsByStartsWith.
     */
    public static final String PAY_URL_LIST = "pay_url_list";

    public static final String PAY_NEED_DEFAULT_USERAGENT = "pay_need_default_useragent";

    public static final String PARAMOBJECT_KEY = "paramObject_key";

    public static final int MESSAGE_CHECK_LOC = 0;

    public static final int MESSAGE_CHECK_LOC_LOCALIFE = 1;

    public static final String KEY_USE_CACHE_LOC = "key.use.cache.loc";

    /**
     * Holds the title most recently popped by backToTitle, so goForward can push it back.
     */
    private String lastTitle;
    /**
     * Every setTitleText call pushes here, including repeats and null, and each back press pops
     * one entry.
     */
    private Stack<String> titleStatck;      //用于记录title

    public boolean payNeedDefaultUseragent;
    public ArrayList<String> payUrlList;
    public ProgressBar progressBar;
    public String query;
    public int from = -1;

    private String titleBarText;

    private Button btnRetry;
    public StateViewSwitcher stateHelper;
    private View rlLoadingContainer;
    private View llNetworkFailed;
    private TextView tx_filter_failed;
    private QRelativeLayout qrlRoot;

    //title更多中的item
    private TitleBarItem titleBarItem;
    private TitleBarItem mTitleBarShare;

    private boolean showHomeIcon = false;

    private boolean showFavoriteIcon = false;

    private boolean showManageIcon = false;

    private boolean isStartRequest = false;

    public String localifeUrl = "";

    private boolean receivedErrorFlag = false;

    private String year;
    private String month;
    private String money;
    private String comeFrom;
    private Serializable paramObject;
    /**
     * Created in onResume and cancelled and nulled in onStop, so at most one timer runs while the
     * activity is visible.
     */
    public Timer refWebViewTimer = null;

    /**
     * 1: 使用缓存的地理位置
     */
    private int mIsUseCacheLoc = 1;

    private JsAction jsAction = new JsAction();

    /** 当前页是否在打开的主机上; 别处的页面调 lbs 得不到设备标识, 也开不了新页 */
    private volatile boolean openedHostPage = true;


    /**
     * Pops the current title into lastTitle and shows the one below it. With stack [A, B] it pops
     * B and shows A; with [A] it pops A and shows A again, because there is nothing left to fall
     * back to.
     */
    private void backToTitle() {

        if (titleStatck == null) {
            return;
        }
        if (!titleStatck.isEmpty()) {
            lastTitle = titleStatck.pop();
            if (!titleStatck.isEmpty()) {
                super.setTitleText(titleStatck.peek());

            } else {
                super.setTitleText(lastTitle);
            }
        }
    }

    public static boolean containsByStartsWith(String url, ArrayList<String> list) {
        if (list != null && list.size() > 0) {

            for (String prefix : list) {
                if (TextUtils.isEmpty(prefix)) {
                    continue;
                }

                if (url.startsWith(prefix)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 重新压入并显示上一个标题
     */
    private void goForward() {
        // Creates the stack lazily, just as setTitleText does, because this may run before any
        // title was pushed.
        if (titleStatck == null) {
            titleStatck = new Stack<String>();
        }
        titleStatck.push(lastTitle);
        super.setTitleText(lastTitle);
    }

    /**
     * Stores the URL in the url field, which the share check in doOpenUrl and the retry button
     * later read. An empty or null URL is replaced by the default portal address.
     */
    private void openAndInitUrl(String url, String query) {
        this.url = url;

        if (url == null || url.length() == 0) {
            this.url = "http://touch.webportal.example";
        }

        // With showManageIcon the title bar gets a favourites item whose clicks go to this
        // activity's onClick; otherwise it is a plain title bar.
        if (showManageIcon) {
            titleBarItem = new TitleBarItem(this);
            titleBarItem.setImageTypeItem(BrowserDrawableRes.browser_favorite_list);
            titleBarItem.setOnClickListener(new DebouncedClickListener(this));
            setTitleBar(getString(ResourceIds.app_name), true, titleBarItem);
        } else {
            setTitleBar(getString(ResourceIds.app_name), true);
        }
        mTitleBar.setBackButtonClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the payment flow the back button must report RESULT_OK to the caller rather
                // than just closing.
                if (from == REQUEST_CODE_TTS_WEB_PAY) {
                    qBackForResult(Activity.RESULT_OK, null);
                } else {
                    finish();
                }
            }
        }));
        if (openType == OPEN_TYPE_GET) {
            webview.loadUrl(this.url);
        } else if (openType == OPEN_TYPE_POST) {
            try {

                // An absent query posts an empty body. UTF-8 is a charset every Java platform must
                // support, so the catch is not reached in practice.
                webview.postUrl(this.url, query != null ? query.getBytes("utf-8") : "".getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 标题栏加分享按钮
     */
    private void setShareTitleBar() {
        // Replaces the title bar with one that carries only the share item; its clicks reach
        // onClick through the debounced listener.
        mTitleBarShare = new TitleBarItem(this);
        mTitleBarShare.setId(BrowserIdRes.sk_item_share);
        mTitleBarShare.setImageTypeItem(BrowserDrawableRes.sk_share_selector);
        mTitleBarShare.setOnClickListener(new DebouncedClickListener(this));
        setTitleBar(getString(ResourceIds.app_name), true, mTitleBarShare);
    }

    @Override
    @TargetApi(11)
    public void doOpenUrl() {
        // There are three cases. With no paramObject and no localifeUrl the url field is loaded;
        // with a localifeUrl that URL is loaded; with only a paramObject nothing is loaded here.
        if (paramObject == null && TextUtils.isEmpty(localifeUrl)) {
            openAndInitUrl(url, query);
        } else if (!TextUtils.isEmpty(localifeUrl)) {
            openAndInitUrl(localifeUrl, query);
        }
        //是否显示标题栏分享按钮
        Uri uri_url1;
        try {
            // The share button appears only when the url field has a "share" query parameter.
            // getQueryParameterNames throws on opaque URIs and parsing fails on null, and both are
            // swallowed, so the button is simply not added.
            uri_url1 = Uri.parse(url);
            Set<String> set = uri_url1.getQueryParameterNames();
            if (set != null && set.contains("share")) {
                setShareTitleBar();
            }
        } catch (Exception e) {
        }

    }

    /**
     * True only when the "come_from" extra is exactly "HomeView"; null or any other value gives
     * false.
     */
    public boolean isComeFromHome() {
        if (!TextUtils.isEmpty(comeFrom) && comeFrom.equals("HomeView")) {
            return true;
        }
        return false;
    }

    /**
     * A pageType other than BASE or ADVANCED writes no icon flags, which onCreate then reads as
     * false. The "query" key is the same as WEBVIEW_POST_QUERY, and GET launches leave it out, so
     * onCreate reads it as null.
     */
    public static void startActivity(Navigator navigator, String url, String query, int pageType, boolean isPost) {
        Bundle bundle = new Bundle();

        if (pageType == WEBVIEW_TYPE_BASE) {
            bundle.putBoolean(SHOW_BORWSER_MANAGE, false);
            bundle.putBoolean(SHOW_BROWSER_HOME, false);
            bundle.putBoolean(SHOW_BROWSER_FAVORITE, false);
        } else if (pageType == WEBVIEW_TYPE_ADVANCED) {
            bundle.putBoolean(SHOW_BORWSER_MANAGE, true);
            bundle.putBoolean(SHOW_BROWSER_HOME, true);
            bundle.putBoolean(SHOW_BROWSER_FAVORITE, true);
        }

        if (isPost) {
            bundle.putString("url", url);
            bundle.putString("query", query);
            bundle.putInt(OPEN_TYPE_KEY, OPEN_TYPE_POST);
        } else {
            bundle.putString("url", url);
            bundle.putInt(OPEN_TYPE_KEY, OPEN_TYPE_GET);
        }

        navigator.qStartActivity(WebActivity.class, bundle);
    }

    /**
     * No URL or open type is put in the bundle, so doOpenUrl takes the paramObject case and loads
     * nothing.
     */
    public static void startActivity(Navigator navigator, Serializable paramObject) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMOBJECT_KEY, paramObject);
        navigator.qStartActivity(WebActivity.class, bundle);
    }

    /**
     * No flags or open type are written, so onCreate reads GET with every icon hidden.
     */
    public static void startActivity(Navigator navigator, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        navigator.qStartActivity(WebActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(LayoutResources.browser);
        webview = (QWebView) findViewById(BrowserIdRes.webview);
        errorView = (RelativeLayout) findViewById(BrowserIdRes.error_layout);
        progressBar = (ProgressBar) findViewById(BrowserIdRes.progressBar);

        llNetworkFailed = findViewById(BrowserIdRes.ll_network_failed);
        rlLoadingContainer = findViewById(BrowserIdRes.rl_loading_container);
        btnRetry = (Button) findViewById(BrowserIdRes.btn_retry);
        tx_filter_failed = (TextView) findViewById(BrowserIdRes.tx_filter_failed);
        qrlRoot = (QRelativeLayout) findViewById(BrowserIdRes.qrl_root);

        comeFrom = null;
        if (myBundle != null) {
            showHomeIcon = myBundle.getBoolean(SHOW_BROWSER_HOME);
            showFavoriteIcon = myBundle.getBoolean(SHOW_BROWSER_FAVORITE);
            showManageIcon = myBundle.getBoolean(SHOW_BORWSER_MANAGE);
            openType = myBundle.getInt(OPEN_TYPE_KEY);

            payUrlList = myBundle.getStringArrayList(PAY_URL_LIST);
            payNeedDefaultUseragent = myBundle.getBoolean(PAY_NEED_DEFAULT_USERAGENT, false);
            query = myBundle.getString(WEBVIEW_POST_QUERY);
            from = myBundle.getInt(FROM);
            comeFrom = myBundle.getString("come_from");
            // A payment launch that needs the default user agent clears the cache, history and SSL
            // choices, so the payment page does not reuse state from an earlier session.
            if (from == REQUEST_CODE_TTS_WEB_PAY && payNeedDefaultUseragent) {
                webview.clearCache(true);
                webview.clearHistory();
                webview.clearSslPreferences();
            }
            paramObject = myBundle.getSerializable(PARAMOBJECT_KEY);

            // getString returns null when the key is absent, which replaces the "" default; every
            // reader therefore checks it with TextUtils.isEmpty, which treats null as empty.
            localifeUrl = myBundle.getString(LOCALIFE_URL);

            // Only an explicit extra overrides the default of 1, so a missing key keeps using the
            // cached location.
            if (myBundle.containsKey(KEY_USE_CACHE_LOC)) {
                mIsUseCacheLoc = myBundle.getInt(KEY_USE_CACHE_LOC);
            }
        }

        // Starts in state 5 and is switched to state 1 in onProgressChanged once loading passes
        // 80%.
        stateHelper = new StateViewSwitcher(this, qrlRoot, rlLoadingContainer, llNetworkFailed, tx_filter_failed, null);
        stateHelper.setState(5);
        setTitleBar(getString(ResourceIds.app_name), true);

        btnRetry.setOnClickListener(new DebouncedClickListener(this));

        // Takes year and month only when a "money" parameter is present. For
        // "...?money=12&year=Y&month=M" money becomes "12" and year and month become Y and M;
        // without money all three stay null.
        if (!TextUtils.isEmpty(url) && url.contains("money")) {
            Uri uri_url = Uri.parse(url);
            HashMap<String, String> valueMap = IntentUtils.splitParams1(uri_url);
            if (valueMap != null && valueMap.containsKey("money")) {
                money = valueMap.get("money");
                year = valueMap.get("year");
                month = valueMap.get("month");
            }
        }
        //加入javascript对象供网页使用
        webview.addJavascriptInterface(jsAction, "lbs");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The flag is set before anything else, so scripts on the new page see the host check for
        // their own URL.
        openedHostPage = isOpenedHost(url);
        if (from == REQUEST_CODE_TTS_WEB_PAY) {
            //确保支付成功后返回到目的Activity
            if (containsByStartsWith(url, payUrlList)) {
                // A payment-exit URL closes the activity and returns before the progress bar is
                // shown again.
                qBackForResult(Activity.RESULT_OK, null);
                return;
            }
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Above 80% the content view is shown and a touch listener is installed. It is reinstalled
        // on each such callback, and setOnTouchListener replaces the previous one rather than
        // adding another.
        if (newProgress > 80) {
            stateHelper.setState(1);
            //按下或抬起时让webview获取焦点
            webview.requestFocus(View.FOCUS_DOWN);
            webview.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int what = event.getAction();
                    switch (what) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the WebView still scrolls
                    // and clicks after taking focus.
                    return false;
                }
            });

        }
        // Progress below 100 shows the bar with the value; exactly 100 hides it.
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Set here and cleared in shouldOverrideUrlLoading before each new navigation is handed
        // on.
        setReceivedErrorFlag(true);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Pages under this one fixed prefix get a fixed title in place of their own. Every other
        // title, even an empty one, goes through setTitleText and so onto the title stack.
        if (url != null && url.startsWith("http://iwap.mywtv.cn/")) {
            setTitleText("机场天气");
            return;
        }

        if (!TextUtils.isEmpty(title)) {

            setTitleText(title);
        } else {
            setTitleText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // The base class handles the back navigation first; then one title is popped to match.
        super.onBackPressed();
        backToTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulled after cancelling because a cancelled Timer cannot schedule again, so onResume
        // must build a new one. Any Throwable from cancelling is swallowed so onStop always
        // completes.
        try {
            if (refWebViewTimer != null) {
                refWebViewTimer.cancel();
                refWebViewTimer = null;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refWebViewTimer == null) {
            refWebViewTimer = new Timer();
            // Runs after 200 ms and then every 140 ms on the timer thread. That is why it uses
            // postInvalidate, which may be called off the UI thread, rather than invalidate.
            refWebViewTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 刷新webview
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
        // Reapplies the same default as openAndInitUrl so the retry reload never starts from an
        // empty URL.
        if (url == null || url.length() == 0) {
            url = "http://touch.webportal.example";
        }
        if (v.equals(btnRetry)) {
            // Retry reloads only for plain-URL launches; paramObject or localifeUrl launches are
            // not reloaded here.
            if (paramObject == null && TextUtils.isEmpty(localifeUrl)) {
                openAndInitUrl(url, query);
            }
        } else if (v.equals(titleBarItem)) {

        } else if (v.equals(mTitleBarShare)) {
        }
    }

    public class JsAction {

        public JsAction() {
        }

        @JavascriptInterface
        public String getGVUId() {
            // Pages off the opened host get "" instead of the device identifier.
            if (!openedHostPage) {
                return "";
            }
            return new GVUIDData().toString();
        }

        @JavascriptInterface
        public void startWebActivity(String url, int pageType) {
            if (!openedHostPage) {
                return;
            }
            // ADVANCED only appends the common parameters to the URL. The new page is opened with
            // the one-argument launcher either way, so it always gets the base flags and GET.
            startActivity(WebActivity.this, (pageType == WEBVIEW_TYPE_ADVANCED) ? UrlParamsBuilder.appendCommonParams(url, "") : url);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based callback forwards to the String version so both WebView APIs share one
        // decision path.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // In the payment flow any non-http scheme is swallowed: returning true stops the WebView
        // from loading it.
        if (from == REQUEST_CODE_TTS_WEB_PAY && !url.startsWith("http") && !url.startsWith("https")) {
            // 支付环节
            return true;
        }
        // Wallet-app schemes step the WebView back off the redirect and hand the URL to the system
        // as ACTION_VIEW. If no app can take it, startActivity throws, the exception is caught and
        // a toast is shown. The URL is consumed in both cases.
        if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
            try {
                view.goBack();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
                CommonUtil.showToast("未安装相应的App");
                e.printStackTrace();
            }
            return true;
        }

        // In the payment flow a known exit prefix or the portal's mobile host ends the activity
        // with RESULT_OK instead of loading the page.
        if (from == REQUEST_CODE_TTS_WEB_PAY
                && (containsByStartsWith(url, payUrlList) || url.contains("m.webportal.example"))) {
            qBackForResult(Activity.RESULT_OK, null);
            return true;
        }
        setReceivedErrorFlag(false);

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void setTitleText(String text) {
        // The base title bar is updated first, then the same text is remembered and pushed so
        // backToTitle can restore it.
        super.setTitleText(text);
        titleBarText = text;
        if (titleStatck == null) {
            titleStatck = new Stack<String>();
        }
        titleStatck.push(titleBarText);
        if (titleBarText == null || !titleBarText.endsWith("找不到网页")) {

        }
    }

    public void setReceivedErrorFlag(boolean flag) {
        receivedErrorFlag = flag;
    }
}
