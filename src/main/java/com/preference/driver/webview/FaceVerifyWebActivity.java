/*
 * Hosts a face verification web page in a WebView and routes the page's camera and file requests
 * through a runtime camera permission check. The chrome client stores the pending
 * PermissionRequest or file callback and asks the activity for the camera permission. The
 * activity's permission result then calls back into the client to grant, deny or open the chooser.
 * After each page finishes, a script is injected that forwards window messages to a JavaScript
 * bridge, and a message of type "back" closes the activity. Each method other than the
 * constructors first offers its call to PatchProxy and returns early when the proxy reports it
 * handled the call.
 */
package com.preference.driver.webview;

import qunar.legoOld.WebBaseActivity;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.ui.view.webview.QRelativeLayout;
import com.preference.driver.utils.DebouncedClickListener;
import com.preference.driver.utils.FileChooserManager;
import com.preference.driver.utils.StateViewSwitcher;
import com.preference.driver.utils.WebCookieCleaner;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.foundation.util.DeviceUtil;

import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.route.Navigator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base web activity for the webview, url and mTitleBar fields and for the page
 * callbacks that are overridden below.
 */
public class FaceVerifyWebActivity extends WebBaseActivity implements Navigator {
    private static final String TAG = "FaceVerifyWebActivity";
    private static final String JS_BRIDGE_NAME = "FaceVerifyAndroidBridge";
    /**
     * Appended to the user agent at most once, because buildFaceVerifyUserAgent checks for it with
     * contains before adding it.
     */
    private static final String FACE_UA_SUFFIX = ";kyc/h5face;kyc/2.0";
    /**
     * The three camera request codes let onRequestPermissionsResult tell which flow asked. One is
     * the page's media PermissionRequest (TRTC); the other two are the file chooser on the legacy
     * path or on the Lollipop-and-later path.
     */
    private static final int REQUEST_CAMERA_OLD_BELOW_21 = 21250;
    private static final int REQUEST_CAMERA_OLD_ABOVE_21 = 21251;
    private static final int REQUEST_CAMERA_TRTC = 21249;

    /**
     * The install flag on window makes the script run only once per document, so repeated
     * injections do not stack listeners. Non-string data is stringified before it is sent to the
     * bridge, and bridge errors are swallowed. A page's own postMessage call is forwarded by the
     * wrapper and again by the message listener when the event fires, so native code can receive
     * the same message twice.
     */
    private static final String INJECT_POST_MESSAGE_LISTENER_JS =
            "(function(){"
                    + "if(window.__faceVerifyBackListenerInstalled){return;}"
                    + "window.__faceVerifyBackListenerInstalled=true;"
                    + "function notifyNative(data){"
                    + "try{"
                    + "var message=(typeof data==='string')?data:JSON.stringify(data);"
                    + "window." + JS_BRIDGE_NAME + ".postMessage(message);"
                    + "}catch(e){}"
                    + "}"
                    + "window.addEventListener('message',function(event){"
                    + "notifyNative(event.data);"
                    + "},false);"
                    + "var originalPostMessage=window.postMessage;"
                    + "if(typeof originalPostMessage==='function'){"
                    + "window.postMessage=function(message,targetOrigin,transfer){"
                    + "notifyNative(message);"
                    + "return originalPostMessage.apply(window,arguments);"
                    + "};"
                    + "}"
                    + "})();";

    /**
     * Static hook handed to every PatchProxy call in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StateViewSwitcher stateHelper;
    private ProgressBar progressBar;
    private WebFileChooserHelper webFileChooserHelper;
    private FaceVerifyWebChromeClient faceVerifyWebChromeClient;
    /**
     * Set just before loadUrl and read by onReceivedSslError to report seconds since the load
     * began.
     */
    private long startLoadTimestamp;

    public class FaceVerifyJsBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only the enclosing activity creates the bridge, in onCreate.
         */
        private FaceVerifyJsBridge() {
        }

        @JavascriptInterface
        public void postMessage(String message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8995, new Class[]{String.class}).isSupported) {
                return;
            }
            FaceVerifyWebActivity.this.handlePostMessage(message);
        }
    }

    /**
     * Holds at most one pending PermissionRequest, one modern Uri[] callback and one legacy Uri
     * callback at a time. Each new request overwrites the stored one, and nothing here clears
     * these fields after use.
     */
    public static class FaceVerifyWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final FaceVerifyWebActivity activity;
        private ValueCallback<Uri[]> filePathCallback;
        private FileChooserParams fileChooserParams;
        private PermissionRequest request;
        private ValueCallback<Uri> uploadMsg;
        private String acceptType;
        private WebView webView;

        FaceVerifyWebChromeClient(FaceVerifyWebActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs once the camera permission is held. It checks the stored request's origin against
         * the allow list a second time before granting every resource the page asked for. Without
         * an allowed request, it steps the WebView back when it has history.
         */
        void enterTrtcFaceVerify() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9000, new Class[0]).isSupported) {
                return;
            }
            if (request != null && request.getOrigin() != null && FileChooserManager.getInstance().isAllowedOrigin(request.getOrigin().toString())) {
                request.grant(request.getResources());
            } else if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }

        /**
         * Leaves the request field set, so a later grant attempt would act on the same denied
         * object.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        void denyTrtcPermission() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9001, new Class[0]).isSupported) {
                return;
            }
            if (request != null) {
                request.deny();
            }
        }

        /**
         * The flag picks the legacy single-Uri callback with its accept type, or the Uri[]
         * callback with its FileChooserParams. The boolean is boxed as a byte only for the proxy
         * call.
         */
        boolean enterOldModeFaceVerify(boolean belowApi21) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(belowApi21 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9006, new Class[]{Boolean.TYPE});
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (belowApi21) {
                return FileChooserManager.getInstance().openLegacyFileChooser(uploadMsg, acceptType, activity);
            }
            return FileChooserManager.getInstance().openFileChooser(webView, filePathCallback, activity, fileChooserParams);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(newProgress)}, this, changeQuickRedirect, false, 8996, new Class[]{WebView.class, Integer.TYPE}).isSupported) {
                return;
            }
            super.onProgressChanged(view, newProgress);
            // Forwards to the activity so that its progress bar and state view track the page.
            activity.onProgressChanged(view, newProgress);
            new StringBuilder().append("onProgressChanged progress=").append(newProgress).append(", url=").append(view.getUrl());
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 8997, new Class[]{WebView.class, String.class}).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            activity.onReceivedTitle(view, title);
            new StringBuilder().append("onReceivedTitle title=").append(title).append(", url=").append(view.getUrl());
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 8999, new Class[]{PermissionRequest.class}).isSupported) {
                return;
            }
            // Only allowed origins are stored and routed into the camera permission flow with
            // useTrtc set. Any other origin falls through to the default WebChromeClient
            // behaviour, which denies the request.
            if (request != null && request.getOrigin() != null && FileChooserManager.getInstance().isAllowedOrigin(request.getOrigin().toString())) {
                this.request = request;
                activity.requestCameraPermission(true, false);
                return;
            }
            super.onPermissionRequest(request);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 9005, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class});
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // When the manager declines, the fallback helper takes over. Without a helper, an
            // empty array is delivered, because returning true obliges the callback to be invoked,
            // or the page's file input would stay waiting.
            if (!FileChooserManager.getInstance().shouldHandleFileChooser(webView, fileChooserParams, null)) {
                if (activity.webFileChooserHelper == null) {
                    filePathCallback.onReceiveValue(new Uri[0]);
                    return true;
                }
                return activity.webFileChooserHelper.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            // These fields must be stored before the permission request, because a grant can
            // arrive later in onRequestPermissionsResult and enterOldModeFaceVerify reads them
            // then. The manager also receives the callback, so cancelFileChooser can release it on
            // denial.
            this.webView = webView;
            this.filePathCallback = filePathCallback;
            this.fileChooserParams = fileChooserParams;
            FileChooserManager.getInstance().setFilePathCallback(filePathCallback);
            activity.requestCameraPermission(false, false);
            return true;
        }

        /**
         * These are the pre-Lollipop chooser entry points. They are not overrides of the public
         * API, so they must keep these exact signatures. A request the manager does not take gets
         * null, which releases the page's input.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, changeQuickRedirect, false, 9002, new Class[]{ValueCallback.class, String.class, String.class}).isSupported) {
                return;
            }
            if (FileChooserManager.getInstance().shouldHandleFileChooser(null, null, acceptType)) {
                uploadMsg = valueCallback;
                this.acceptType = acceptType;
                FileChooserManager.getInstance().setUploadMessage(uploadMsg);
                activity.requestCameraPermission(false, true);
            } else if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, changeQuickRedirect, false, 9003, new Class[]{ValueCallback.class, String.class}).isSupported) {
                return;
            }
            // The shorter overloads pass null for any argument they lack and funnel into the
            // three-argument form.
            openFileChooser(valueCallback, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, 9004, new Class[]{ValueCallback.class}).isSupported) {
                return;
            }
            openFileChooser(valueCallback, null, null);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 8998, new Class[]{ConsoleMessage.class});
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (consoleMessage != null) {
                // Every console line is logged at error level with its source and line, and the
                // default handling still runs after it.
                Log.e(TAG, "console " + consoleMessage.messageLevel() + " " + consoleMessage.message() + " @" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public void doOpenUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8973, new Class[0]).isSupported) {
            return;
        }
        // The title bar back button closes the activity outright instead of walking the WebView
        // history, and the debounce keeps a double tap from firing twice.
        mTitleBar.setBackButtonClickListener(new DebouncedClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8994, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    finish();
                }
        ));
        // url is the field inherited from the base activity; openFaceVerifyUrl overwrites it with
        // the normalized form.
        openFaceVerifyUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 8981, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}).isSupported) {
            return;
        }
        // The result is offered first to the manager, then to the helper, then to super. Because
        // the checks short-circuit, only the first one that claims the request code handles it.
        if (!FileChooserManager.getInstance().onActivityResult(requestCode, resultCode, data) && (webFileChooserHelper == null || !webFileChooserHelper.onActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8972, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setupImmersiveStatusBar();
        // The immersive window flags are applied before the content view is inflated.
        setContentView(LayoutResources.browser);
        progressBar = findViewById(BrowserIdRes.progressBar);
        View llNetworkFailed = findViewById(BrowserIdRes.ll_network_failed);
        View rlLoadingContainer = findViewById(BrowserIdRes.rl_loading_container);
        QRelativeLayout qrlRoot = findViewById(BrowserIdRes.qrl_root);
        stateHelper = new StateViewSwitcher(this, qrlRoot, rlLoadingContainer, llNetworkFailed);
        stateHelper.setState(5);
        faceVerifyWebChromeClient = new FaceVerifyWebChromeClient(this);
        // Registered in onCreate so the bridge object exists before the first loadUrl. An added
        // interface becomes visible to pages only on the next load.
        webview.addJavascriptInterface(new FaceVerifyJsBridge(), JS_BRIDGE_NAME);
        webview.setWebChromeClient(faceVerifyWebChromeClient);
        // Created after the chrome client, which reads this field lazily in onShowFileChooser and
        // copes with it being null.
        webFileChooserHelper = new WebFileChooserHelper(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8992, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8988, new Class[0]).isSupported) {
            return;
        }
        // The helper is released before super tears down the WebView, and the last shown URL is
        // handed to the cookie cleaner.
        if (webFileChooserHelper != null) {
            webFileChooserHelper.onActivityDestroy();
        }
        if (webview != null) {
            WebCookieCleaner.registerCookieScope(webview.getUrl());
        }
        super.onDestroy();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 8989, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}).isSupported) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.e(TAG, "onReceivedError code=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl + ", currentUrl=" + view.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 8990, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}).isSupported) {
            return;
        }
        Log.e(TAG, "onReceivedSslError error=" + error + ", currentUrl=" + (view == null ? "" : view.getUrl()));
        // The elapsed milliseconds are divided as a float and then widened, so 1500 ms becomes
        // 1.5.
        double loadTime = (System.currentTimeMillis() - startLoadTimestamp) / 1000.0f;
        HashMap<String, String> metrics = new HashMap<>();
        metrics.put("errorReason", error != null ? error.toString() : "");
        metrics.put("errorCode", "-10014");
        metrics.put("isIgnored", "false");
        // The metric is logged before the null-handler check, so it is recorded even when no
        // handler is given.
        PackageLogUtil.logH5MetricsForURL(url, "o_hy_receive_ssl_error", Double.valueOf(loadTime), metrics);
        if (handler == null) {
            return;
        }
        if (Env.isTestEnv()) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url2) {
        if (PatchProxy.proxy(new Object[]{view, url2}, this, changeQuickRedirect, false, 8985, new Class[]{WebView.class, String.class}).isSupported) {
            return;
        }
        super.onPageFinished(view, url2);
        // Start and finish both register the URL with the cookie cleaner, so every page in a
        // redirect chain is recorded.
        WebCookieCleaner.registerCookieScope(url2);
        if (stateHelper != null) {
            stateHelper.setState(1);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Injection is repeated after every finish because a new document loses the previous
        // script state. The flag inside the script blocks a second install within the same
        // document.
        injectPostMessageListener();
        new StringBuilder().append("onPageFinished url=").append(url2).append(", currentUrl=").append(view.getUrl())
                .append(", title=").append(view.getTitle());
    }

    @Override
    public void onPageStarted(WebView view, String url2, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url2, favicon}, this, changeQuickRedirect, false, 8984, new Class[]{WebView.class, String.class, Bitmap.class}).isSupported) {
            return;
        }
        super.onPageStarted(view, url2, favicon);
        WebCookieCleaner.registerCookieScope(url2);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new StringBuilder().append("onPageStarted url=").append(url2);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 8982, new Class[]{WebView.class, Integer.TYPE}).isSupported) {
            return;
        }
        super.onProgressChanged(view, progress);
        // The content is shown once the page passes 80 percent. For example, at 85 the state view
        // switches and the bar still shows 85, and only at 100 is the bar hidden.
        if (progress > 80 && stateHelper != null) {
            stateHelper.setState(1);
            webview.requestFocus(View.FOCUS_DOWN);
        }
        if (progressBar == null) {
            return;
        }
        if (progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 8983, new Class[]{WebView.class, String.class}).isSupported) {
            return;
        }
        super.onReceivedTitle(view, title);
        // The page title is copied to the title bar each time the chrome client reports one.
        setTitleText(title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 8980, new Class[]{Integer.TYPE, String[].class, int[].class}).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission counts as granted only when the first result equals PERMISSION_GRANTED
        // (0). An empty array, as from an interrupted request, counts as denied. Index 0 is enough
        // because only CAMERA is requested.
        boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == 0;
        if (requestCode == REQUEST_CAMERA_TRTC) {
            if (granted) {
                onCameraPermissionGranted(true, false);
            } else {
                onCameraPermissionDenied(true);
            }
        } else if (requestCode == REQUEST_CAMERA_OLD_BELOW_21 || requestCode == REQUEST_CAMERA_OLD_ABOVE_21) {
            if (granted) {
                onCameraPermissionGranted(false, requestCode == REQUEST_CAMERA_OLD_BELOW_21);
            } else {
                onCameraPermissionDenied(false);
            }
        }
    }

    /**
     * Returns silently on a null activity or an empty URL. The link travels in the "url" extra.
     */
    public static void start(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, null, changeQuickRedirect, true, 8971, new Class[]{Activity.class, String.class}).isSupported) {
            return;
        }
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, FaceVerifyWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private void openFaceVerifyUrl(String rawUrl) {
        if (PatchProxy.proxy(new Object[]{rawUrl}, this, changeQuickRedirect, false, 8974, new Class[]{String.class}).isSupported) {
            return;
        }
        // A missing URL closes the activity instead of loading a blank page.
        url = normalizeWebUrl(rawUrl);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebSettings settings = webview.getSettings();
        // The user agent must be set before loadUrl, or the first request would go out without the
        // suffix.
        settings.setUserAgentString(buildFaceVerifyUserAgent(settings));
        new StringBuilder().append("openFaceVerifyUrl url=").append(url).append(", ua=").append(settings.getUserAgentString());
        startLoadTimestamp = System.currentTimeMillis();
        webview.loadUrl(url);
    }

    private String buildFaceVerifyUserAgent(WebSettings settings) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{settings}, this, changeQuickRedirect, false, 8976, new Class[]{WebSettings.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Falls back to the system default user agent when the WebView reports an empty one.
        String baseUA = settings.getUserAgentString();
        if (TextUtils.isEmpty(baseUA)) {
            baseUA = WebSettings.getDefaultUserAgent(this);
        }
        if (baseUA == null) {
            baseUA = "";
        }
        // A user agent carrying neither marker is wrapped by DeviceUtil first. The replace then
        // rewrites the shorter marker to the longer one. The longer marker does not contain the
        // shorter one, so a second pass changes nothing, and the suffix check also keeps the
        // result stable when the method is called again.
        if (!baseUA.contains("CtripWireless_") && !baseUA.contains("CtripDriverWireless_")) {
            baseUA = DeviceUtil.wrapSystemUA(baseUA);
        }
        // 将 UA 中的 CtripWireless 标识替换为 CtripDriverWireless
        String customUA = baseUA.replace("CtripWireless", "CtripDriverWireless");
        if (!customUA.contains(FACE_UA_SUFFIX)) {
            customUA = customUA + FACE_UA_SUFFIX;
        }
        return customUA;
    }

    private String normalizeWebUrl(String rawUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawUrl}, this, changeQuickRedirect, false, 8975, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        } else {
            String trimUrl = rawUrl.trim();
            if (!trimUrl.startsWith("http://") && !trimUrl.startsWith("https://")) {
                return "https://" + trimUrl;
            }
            return trimUrl;
        }
    }

    private void requestCameraPermission(boolean useTrtc, boolean belowApi21) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(useTrtc ? (byte) 1 : (byte) 0), Byte.valueOf(belowApi21 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8977, new Class[]{Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // If the camera permission is already held, the flow continues synchronously and no
        // request code is involved.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            onCameraPermissionGranted(useTrtc, belowApi21);
            return;
        }
        // The TRTC flow wins over the belowApi21 flag. Otherwise the flag picks between the two
        // old-mode codes.
        int requestCode = useTrtc ? REQUEST_CAMERA_TRTC : belowApi21 ? REQUEST_CAMERA_OLD_BELOW_21 : REQUEST_CAMERA_OLD_ABOVE_21;
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, requestCode);
    }

    private void onCameraPermissionGranted(boolean useTrtc, boolean belowApi21) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(useTrtc ? (byte) 1 : (byte) 0), Byte.valueOf(belowApi21 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8978, new Class[]{Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // A missing client means there is no stored request or callback to act on.
        if (faceVerifyWebChromeClient == null) {
            return;
        }
        if (useTrtc) {
            faceVerifyWebChromeClient.enterTrtcFaceVerify();
        } else {
            faceVerifyWebChromeClient.enterOldModeFaceVerify(belowApi21);
        }
    }

    private void onCameraPermissionDenied(boolean useTrtc) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(useTrtc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8979, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        // A denied TRTC request is rejected on the page side. A denied file chooser is cancelled
        // through the manager, which holds the callback set in onShowFileChooser or
        // openFileChooser.
        if (useTrtc) {
            if (faceVerifyWebChromeClient != null) {
                faceVerifyWebChromeClient.denyTrtcPermission();
            }
        } else {
            FileChooserManager.getInstance().cancelFileChooser();
        }
    }

    private void injectPostMessageListener() {
        // The webview null check keeps injection from running after teardown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8986, new Class[0]).isSupported || webview == null) {
            return;
        }
        // 注入脚本，将 H5 页面内的 postMessage 转发给原生
        webview.evaluateJavascript(INJECT_POST_MESSAGE_LISTENER_JS, null);
    }

    /**
     * The message arrives on the bridge thread. Text that is not a JSON object, such as an array
     * or plain text, throws and is ignored.
     */
    private void handlePostMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8987, new Class[]{String.class}).isSupported || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // H5 发送 type 为 back 的消息时关闭页面
            JSONObject json = new JSONObject(message);
            String type = json.optString("type");
            // Only a JSON object with "type" equal to "back" closes the page, and every other
            // message is dropped.
            if (!"back".equals(type)) {
                return;
            }
            runOnUiThread(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8993, new Class[0]).isSupported) {
                    return;
                }
                // The isFinishing check absorbs the duplicate "back" that both the wrapper and the
                // listener can deliver.
                if (!isFinishing()) {
                    finish();
                }
            });
        } catch (JSONException e) {
            new StringBuilder().append("ignore postMessage message=").append(message);
        }
    }

    private void setupImmersiveStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8991, new Class[0]).isSupported) {
            return;
        }
        // The translucent flag is cleared and system bar drawing is enabled so that a transparent
        // status bar color takes effect. The layout flags then let content draw beneath the status
        // bar, and the light flag gives it dark icons.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
