/*
 * Hosts an H5 page in a web view and bridges it to native features: location, opening more pages
 * in new instances of this activity, network type, QR scanning and closing. Page scripts reach
 * JsAction under the name "javascriptInterface". Results go back by calling the page's
 * callbackFromNative function with a JSON object that echoes the callbackCode the page sent.
 * Location replies pass through a Handler message, and scan replies arrive in onActivityResult
 * with the code kept in SCAN_CALL_BACK. openedHostPage is recomputed at each page start and gates
 * location and openUrl, while MyWebChromeClient applies the same host check to geolocation
 * prompts; a title stack follows setTitleText calls and is popped on back.
 */
package com.preference.driver.webview;

import qunar.legoOld.WebBaseActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.ui.activity.ScanActivity;
import com.preference.driver.ui.view.webview.QRelativeLayout;
import com.vallalia.view.TitleBarItem;
import com.preference.driver.utils.DebouncedClickListener;
import com.preference.driver.utils.LocationHelper;
import com.preference.driver.utils.LocationProvider2;
import com.preference.driver.utils.StateViewSwitcher;

import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.ResourceIds;
import app.route.Navigator;
import com.vallalia.view.QWebView;
import locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/**
 * 应用内的webview所加载的对应该的H5文件
 */
public class WebViewForUniversityActivity extends WebBaseActivity implements Navigator {

    /**
     * Set to true on a load error and cleared before each URL load passes through
     * shouldOverrideUrlLoading.
     */
    private boolean receivedErrorFlag = false;
    /* 加载进度 */
    public ProgressBar progressBar;
    /* 网络错误视图 */
    private View llNetworkFailed;
    /* 加载视图 */
    private View rlLoadingContainer;
    /* 网络错误提示 */
    private TextView tx_filter_failed;
    /**
     * Switches between the root, loading and failed views; onCreate sets state 5, and state 1 is
     * set once load progress passes 80.
     */
    public StateViewSwitcher stateHelper;
    private QRelativeLayout qrlRoot;
    private Button btnRetry;
    private String lastTitle;
    /**
     * Created lazily by the first setTitleText call; every title shown is pushed here and
     * backToTitle pops it.
     */
    private Stack<String> titleStatck;
    /**
     * A single instance is registered with the web view, so its location flags are shared by every
     * getLocation call.
     */
    private JsAction jsAction = new JsAction();
    /* js回调返回码 */
    private int OPEN_URL_CODEBACK = 0;
    /**
     * Holds the callbackCode of the latest scan; onActivityResult echoes it, so a second scan
     * started before a result overwrites the first code.
     */
    private int SCAN_CALL_BACK = 0;
    /**
     * Message "what" that marks location JSON for the handler; onDestroy removes pending messages
     * of this kind.
     */
    private int WAHT_CALL_BACK_LCOATION = 1001;
    private FrameLayout fl_video_container;
    private String titleBarText;
    /* 当前页是否在打开的主机上; 别处的页面拿不到位置, 也开不了新页 */
    private volatile boolean openedHostPage = true;

    //标题回退
    private void backToTitle() {
        // Example: stack [A, B] pops B into lastTitle and shows A; stack [A] pops A and still
        // shows A; an empty or absent stack changes nothing. super.setTitleText is used so the
        // shown title is not pushed again.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the default Locale built from the locale manager applies to everything
        // created afterwards.
        fixLocale();
        webview = (QWebView) findViewById(BrowserIdRes.webview);
        errorView = (RelativeLayout) findViewById(BrowserIdRes.error_layout);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.browser_university);
        progressBar = (ProgressBar) findViewById(BrowserIdRes.progressBar);
        llNetworkFailed = findViewById(BrowserIdRes.ll_network_failed);
        rlLoadingContainer = findViewById(BrowserIdRes.rl_loading_container);
        tx_filter_failed = (TextView) findViewById(BrowserIdRes.tx_filter_failed);
        qrlRoot = (QRelativeLayout) findViewById(BrowserIdRes.qrl_root);
        btnRetry = (Button) findViewById(BrowserIdRes.btn_retry);
        fl_video_container = (FrameLayout) findViewById(BrowserIdRes.fl_video_container);
        // The trailing null is passed as is to the state switcher along with the root, loading and
        // failed views.
        stateHelper = new StateViewSwitcher(this, qrlRoot, rlLoadingContainer, llNetworkFailed, tx_filter_failed, null);
        stateHelper.setState(5);
        setTitleBar(getString(ResourceIds.app_name), true, new TitleBarItem[0]);
        // Retry clicks pass through a debounced listener to onClick below, which reloads the page.
        btnRetry.setOnClickListener(new DebouncedClickListener(this));
        // Page scripts call the @JavascriptInterface methods of JsAction through
        // window.javascriptInterface.
        webview.addJavascriptInterface(jsAction, "javascriptInterface");
        // The chrome client forwards progress and titles back to this activity and handles
        // dialogs, geolocation prompts and full-screen video.
        webview.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void setTitleText(String text) {
        // Each call pushes the text, duplicates included, so opening A then B then A gives a stack
        // of [A, B, A].
        super.setTitleText(text);
        titleBarText = text;
        if (titleStatck == null) {
            titleStatck = new Stack<String>();
        }
        titleStatck.push(text);
        if (text != null) {
            text.endsWith("找不到网页");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued location replies so none runs loadUrl after the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(WAHT_CALL_BACK_LCOATION);
        }
    }

    private void fixLocale() {
        IBULocale currentLocale = LocaleManager.getInstance().getCurrentLocale();
        // The default Locale takes the current language code and country code from the locale
        // manager.
        Locale setLocale = new Locale(currentLocale.getLauangeCode(), currentLocale.getCountryCode());
        Locale.setDefault(setLocale);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int vid = view.getId();
        if (vid == BrowserIdRes.btn_retry) {
            // Retry reloads the url field through defaultOpenUrl.
            defaultOpenUrl(url);
        }
    }

    // 网络状态监测
    @Override
    public void onReceivedError(WebView webView, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        setReceivedErrorFlag(true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Recomputed at every page start. The field is volatile because the bridge methods that
        // read it run off the main thread.
        openedHostPage = isOpenedHost(url);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setReceivedErrorFlag(boolean f) {
        receivedErrorFlag = f;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        setReceivedErrorFlag(false);
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Above 80 the loaded view is shown and focus is requested. The touch listener returns
        // false, so the web view still handles each touch; it only regains focus on down and up.
        // The listener is set again on each progress event above 80, replacing the earlier one.
        if (newProgress > 80) {
            stateHelper.setState(1);
            webview.requestFocus(View.FOCUS_DOWN);
            webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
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
        // Example: 45 shows the bar at 45, and 100 hides it.
        if (newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Js交互部分
     */
    public class JsAction {
        /**
         * Both flags are reset at each getLocation call. A successful fix is sent at most once and
         * also blocks any later error, and an error is sent at most once. So an error followed by
         * a success sends both, while a success followed by an error sends only the success.
         */
        boolean isCallback = false;
        boolean isErrorCallback = false;

        @JavascriptInterface
        public void startWebActivity(String url, int callbackCode) {
        }

        /**
         * js的方法名称 必须和安卓中一致
         *
         * @param json {'callbackCode':1}
         */
        @JavascriptInterface
        public void getLocation(String json) {
            // A page away from the opened host gets no reply, so its callback never fires.
            if (!openedHostPage) {
                return;
            }
            JSONObject request = JSON.parseObject(json);
            // The request must contain callbackCode; a missing value cannot be unboxed to int and
            // throws.
            final int callbackCode = request.getInteger("callbackCode");
            isCallback = false;
            isErrorCallback = false;
            Location location = LocationProvider2.getLastKnownLocation();
            // A cached fix with a longitude or latitude of exactly 0 counts as missing and starts
            // live listening instead.
            if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("latitude", location.getLatitude());
                data.put("longitude", location.getLongitude());
                data.put("errorCode", 0);
                data.put("time", location.getTime());
                data.put("callbackCode", callbackCode);
                String locationJson = new Gson().toJson(data);
                // The reply goes through the handler so loadUrl runs on the handler's thread
                // rather than on the bridge thread.
                Message msg = new Message();
                msg.obj = locationJson;
                msg.what = WAHT_CALL_BACK_LCOATION;
                handler.sendMessage(msg);
            } else {
                // Live updates are tagged with this activity's name; every update goes through the
                // flag checks above, so later fixes are dropped after a reply is sent.
                LocationHelper.startListening(new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation.getErrorCode() == 0) {
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("latitude", amapLocation.getLatitude());
                            data.put("longitude", amapLocation.getLongitude());
                            data.put("errorCode", amapLocation.getErrorCode());//错误码
                            data.put("time", amapLocation.getTime()); //时间
                            data.put("errorInfo", amapLocation.getErrorInfo());//错误信息
                            data.put("callbackCode", callbackCode);
                            if (!isCallback) {
                                isCallback = true;
                                isErrorCallback = true;
                                String locationJson = new Gson().toJson(data);
                                Message msg = new Message();
                                msg.obj = locationJson;
                                msg.what = WAHT_CALL_BACK_LCOATION;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // The error reply also carries the location detail, which success
                            // replies do not include.
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put("latitude", amapLocation.getLatitude());
                            data.put("longitude", amapLocation.getLongitude());
                            data.put("errorCode", amapLocation.getErrorCode());//错误码
                            data.put("time", amapLocation.getTime()); //时间
                            data.put("errorInfo", amapLocation.getErrorInfo());//错误详细信息
                            data.put("locationDetail", amapLocation.getLocationDetail());//定位详情
                            data.put("callbackCode", callbackCode);
                            amapLocation.getLocationDetail();
                            if (!isErrorCallback) {
                                isErrorCallback = true;
                                String locationJson = new Gson().toJson(data);
                                Message msg = new Message();
                                msg.obj = locationJson;
                                msg.what = WAHT_CALL_BACK_LCOATION;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }, "WebViewForUniversityActivity");
            }
        }

        /**
         * 退出当前窗口
         */
        @JavascriptInterface
        public void closePage() {
            // Finishes the activity directly from the bridge call; no reply is sent.
            WebViewForUniversityActivity.this.finish();
        }

        /**
         * js的方法名称 必须和安卓中一致
         */
        @JavascriptInterface
        public void openUrl(String jsonFromJs) {
            if (!openedHostPage) {
                return;
            }
            // Opens the given url in a new instance of this activity, passed as the "url" extra,
            // and gated by host like getLocation.
            JSONObject request = JSON.parseObject(jsonFromJs);
            int callbackCode = request.getInteger("callbackCode");
            String url = request.getString("url");
            setOpenUrlCallbackCode(callbackCode);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(WebViewForUniversityActivity.this, WebViewForUniversityActivity.class);
            startActivity(intent);
            //回调
            Map<String, Object> data = new HashMap<String, Object>();
            // The reply is sent right after startActivity with result 1; it does not wait for the
            // new page to load.
            data.put("callbackCode", getOpenUrlCallbackCode());
            data.put("result", 1);
            // Posted to the UI thread because callback calls loadUrl on the web view.
            runOnUiThread(() -> callback(data));
        }

        @JavascriptInterface
        public String getNetWorkDev() {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("networkTypeCode", DeviceInfoUtils.getNetworkType(WebViewForUniversityActivity.this));
            return new Gson().toJson(data);
        }

        /**
         * js的方法名称 必须和安卓中一致
         */
        @JavascriptInterface
        public void scan(String jsonFromJs) {
            // Not gated by host. The code is stored, and the reply is sent later from
            // onActivityResult once the scan activity returns.
            JSONObject request = JSON.parseObject(jsonFromJs);
            int callbackCode = request.getInteger("callbackCode");
            setScanCallbackCode(callbackCode);
            // Starts the scanner with a prompt, camera 0, a beep and orientation unlocked, using
            // ScanActivity as the capture screen.
            new IntentIntegrator(WebViewForUniversityActivity.this).
                    setPrompt("请对准二维码").
                    setCameraId(0).
                    setBeepEnabled(true).
                    setOrientationLocked(false).
                    setCaptureActivity(ScanActivity.class).
                    initiateScan();
        }
    }


    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Geolocation is granted only when the origin is on the opened host; false means the
            // choice is not retained.
            callback.invoke(origin, isOpenedHost(origin), false);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the web view that this dialog handles the alert, so JsResult is
            // resolved on both paths: OK confirms and cancelling cancels.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    result.cancel();
                }
            });
            b.setCancelable(true);
            b.create();
            b.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // In the page, OK makes confirm() return true, while Cancel or dismissing with back
            // makes it return false.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    });
            b.setNegativeButton(android.R.string.cancel,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.cancel();
                        }
                    });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    result.cancel();
                }
            });
            b.setCancelable(true);
            b.create();
            b.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwards progress so the activity's bar and state logic also run for loads driven by
            // the chrome client.
            WebViewForUniversityActivity.this.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Forwards the page title to the activity's onReceivedTitle handler.
            WebViewForUniversityActivity.this.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // For full-screen video, the web view is hidden and the player view is placed in the
            // container; onHideCustomView reverses this and empties the container.
            webview.setVisibility(View.GONE);
            fl_video_container.setVisibility(View.VISIBLE);
            fl_video_container.addView(view);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            webview.setVisibility(View.VISIBLE);
            fl_video_container.setVisibility(View.GONE);
            fl_video_container.removeAllViews();
            super.onHideCustomView();
        }
    }

    private int getOpenUrlCallbackCode() {
        return this.OPEN_URL_CODEBACK;
    }

    private void setScanCallbackCode(int callbackCode) {
        this.SCAN_CALL_BACK = callbackCode;
    }

    private void setOpenUrlCallbackCode(int callbackCode) {
        this.OPEN_URL_CODEBACK = callbackCode;
    }

    /**
     * 回调通知js端数据
     */
    public void callback(Map<String, Object> data) {
        // The map becomes a JSON object literal passed straight to callbackFromNative, for example
        // callbackFromNative({"callbackCode":3,"result":1}); this must run on the UI thread.
        String json = new Gson().toJson(data);
        //注意 javascript:callbackFromNative js中的方法名称
        webview.loadUrl("javascript:callbackFromNative(" + json + ")");
    }

    /**
     * Handles only messages whose "what" is the location code and passes their JSON string to
     * callback; other messages are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == getLocationCallbackWhat()) {
                try {
                    String json = (String) msg.obj;
                    callback(json);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * 回调通知js端数据
     */
    public void callback(String json) {
        //注意 javascript:callbackFromNative js中的方法名称
        webview.loadUrl("javascript:callbackFromNative(" + json + ")");
    }

    private int getLocationCallbackWhat() {
        return this.WAHT_CALL_BACK_LCOATION;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result builds a scan-style reply. RESULT_OK sends the scanned text and
        // format with isSuccess "true"; any other result sends empty strings with isSuccess
        // "false". Success flags are strings, not booleans.
        super.onActivityResult(requestCode, resultCode, intent);
        Map<String, Object> data = new HashMap<String, Object>();
        if (resultCode == RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            result.getFormatName();
            data.put("text", result.getContents());
            data.put("format", result.getFormatName());
            data.put("isSuccess", "true");
        } else {
            data.put("text", "");
            data.put("format", "");
            data.put("isSuccess", "false");
        }
        // Replies with the code saved by the latest scan call.
        data.put("callbackCode", SCAN_CALL_BACK);
        callback(data);
    }

    @Override
    public void onBackPressed() {
        // Base back handling runs first, then the title stack is popped to restore the previous
        // title.
        super.onBackPressed();
        backToTitle();
    }
}
