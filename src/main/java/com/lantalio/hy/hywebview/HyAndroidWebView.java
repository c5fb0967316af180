/*
 * Drives an android.webkit.WebView for a hybrid page. createView builds the view and must run
 * before any other method, since all of them use the webView field. The clients send navigations
 * and requests to the Intercepter, with the first loaded URL as initUrl, and pass page events to
 * the state listeners. After each finished page the bridge script is evaluated, and the page's
 * HyBridge messages reach the bridge on the main thread.
 */
package com.lantalio.hy.hywebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantalio.hy.bridge.IBridge;
import com.lantalio.hy.context.WebViewStateListener;
import com.lantalio.hy.filter.Intercepter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system WebView as hybrid kernel. Navigations and requests go through the filters; page
 * events go to the state listeners; the bridge script is injected when a page finishes, and the
 * page reaches the bridge through window.HyBridge.postMessage(message).
 */
public class HyAndroidWebView implements HyIWebView {
    /**
     * Copy-on-write, so a callback can add or remove listeners without disturbing the loop in
     * progress.
     */
    private final CopyOnWriteArrayList<WebViewStateListener> listeners = new CopyOnWriteArrayList<>();
    private WebView webView;
    private Intercepter intercepter;
    private IBridge bridge;
    private String bridgeJs;
    private HyPRWebView prWebView;
    /**
     * The first URL loaded, handed to the filters with every request; it is set once and never
     * reset.
     */
    private String initUrl;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View createView(Activity activity) {
        webView = new WebView(activity);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes postMessage to the page's JavaScript as window.HyBridge.postMessage.
        webView.addJavascriptInterface(this, "HyBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no intercepter the WebView loads every navigation itself.
                return intercepter != null && intercepter.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The filter's response is returned as the WebView's response, or null to load
                // from the network.
                return intercepter == null ? null : intercepter.shouldInterceptRequest(view, url, initUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                for (WebViewStateListener l : listeners) l.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bridge script is evaluated on every finished page, including later
                // navigations, and skipped when it is empty or not yet set.
                if (bridgeJs != null && !bridgeJs.isEmpty()) view.evaluateJavascript(bridgeJs, null);
                for (WebViewStateListener l : listeners) l.onPageStopped(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                for (WebViewStateListener l : listeners) l.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                for (WebViewStateListener l : listeners) l.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                for (WebViewStateListener l : listeners) l.onJsPrompt(view, message);
                // Returning false leaves the prompt to the WebView's default handling; listeners
                // only see the message and cannot answer it.
                return false;
            }
        });
        return webView;
    }

    /** Called by the page (on a WebView thread); handed to the bridge on the main thread. */
    @JavascriptInterface
    public void postMessage(final String message) {
        // Messages that arrive before createView are dropped.
        if (webView == null) return;
        // JavascriptInterface calls come in on a WebView background thread, so the bridge call is
        // posted to the view's main thread. If the bridge is still unset when the task runs, the
        // message is dropped.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (bridge != null) bridge.receiveFromJs(message, prWebView);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        if (initUrl == null && url != null && !url.startsWith("javascript:")) initUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // A POST target also counts as the first URL when nothing was loaded before.
        if (initUrl == null) initUrl = url;
        webView.postUrl(url, postData);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override public void reload() { webView.reload(); }
    @Override public boolean canGoBack() { return webView.canGoBack(); }
    @Override public void goBack() { webView.goBack(); }
    @Override public boolean canGoForward() { return webView.canGoForward(); }
    @Override public void goForward() { webView.goForward(); }
    @Override public void clearHistory() { webView.clearHistory(); }
    @Override public String getUrl() { return webView.getUrl(); }
    @Override public String getOriginalUrl() { return webView.getOriginalUrl(); }
    @Override public String getTitle() { return webView.getTitle(); }
    @Override public void setUserAgent(String userAgent) { webView.getSettings().setUserAgentString(userAgent); }

    @Override
    public void appendUserAgent(String extra) {
        WebSettings s = webView.getSettings();
        // Appends only when the agent does not already end with extra, so repeated calls do not
        // pile it up. Agent "UA" with " Hy" becomes "UA Hy" once and stays so.
        if (extra != null && !s.getUserAgentString().endsWith(extra)) s.setUserAgentString(s.getUserAgentString() + extra);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override public void setJavaScriptEnabled(boolean enabled) { webView.getSettings().setJavaScriptEnabled(enabled); }
    @Override public void setCacheMode(int cacheMode) { webView.getSettings().setCacheMode(cacheMode); }
    /**
     * This setting is static on WebView and so applies to every WebView in the process, not only
     * this one.
     */
    @Override public void setDebugable(boolean debuggable) { WebView.setWebContentsDebuggingEnabled(debuggable); }
    @Override public void setBackgoundColor(int color) { webView.setBackgroundColor(color); }
    @Override public void setLayerType(int layerType, Paint paint) { webView.setLayerType(layerType, paint); }
    @Override public void setIntercepter(Intercepter intercepter) { this.intercepter = intercepter; }
    @Override public Intercepter getIntercepter() { return intercepter; }
    @Override public void addWebViewStateListener(WebViewStateListener listener) { listeners.addIfAbsent(listener); }
    @Override public void removeWebViewStateListener(WebViewStateListener listener) { listeners.remove(listener); }

    @Override
    public void setBridge(IBridge bridge, String bridgeJs, HyPRWebView prWebView) {
        this.bridge = bridge;
        this.bridgeJs = bridgeJs;
        this.prWebView = prWebView;
    }

    @Override
    public void clearViewStatus() {
        // The guard makes this do nothing on pages where WebViewJavascriptBridge is not defined.
        webView.evaluateJavascript("window.WebViewJavascriptBridge&&(WebViewJavascriptBridge.viewStatus='');", null);
    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // This kernel never handles a new intent.
        return false;
    }

    @Override
    public void onDestory() {
        listeners.clear();
        webView.destroy();
    }
}
