package com.lantalio.hy.hywebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import com.lantalio.hy.bridge.IBridge;
import com.lantalio.hy.context.WebViewStateListener;
import com.lantalio.hy.filter.Intercepter;

/** A web view kernel of the hybrid pages: loading, history, settings, filters, listeners and the JS bridge. */
public interface HyIWebView {
    /** Makes the kernel's view for activity (null when the kernel is not available). */
    View createView(Activity activity);

    void loadUrl(String url);

    void postUrl(String url, byte[] postData);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void reload();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    void clearHistory();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    void setUserAgent(String userAgent);

    void appendUserAgent(String extra);

    void setJavaScriptEnabled(boolean enabled);

    void setCacheMode(int cacheMode);

    void setDebugable(boolean debuggable);

    void setBackgoundColor(int color);

    void setLayerType(int layerType, Paint paint);

    void setIntercepter(Intercepter intercepter);

    Intercepter getIntercepter();

    void addWebViewStateListener(WebViewStateListener listener);

    void removeWebViewStateListener(WebViewStateListener listener);

    /** Connects the page to the bridge; bridgeJs is injected into each page. */
    void setBridge(IBridge bridge, String bridgeJs, HyPRWebView prWebView);

    /** Tells the page it is no longer shown or hidden (clears WebViewJavascriptBridge.viewStatus). */
    void clearViewStatus();

    boolean onNewIntent(Intent intent);

    void onDestory();
}
