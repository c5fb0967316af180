/*
 * A FrameLayout, built from a layout, that holds the hybrid web view kernel and forwards every
 * HyIWebView call to it. The constructor finds the hosting Activity and asks ProjectManager's
 * IRealWebView for a kernel. It falls back to HyAndroidWebView when there is no chooser, no
 * Activity or no kernel, and adds the kernel's view as its child. The kernel is fixed for the life
 * of the view.
 */
package com.lantalio.hy.hywebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lantalio.hy.IRealWebView;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.bridge.IBridge;
import com.lantalio.hy.context.WebViewStateListener;
import com.lantalio.hy.filter.Intercepter;

/**
 * The web view of a hybrid page's layout: holds the kernel the app chose (IRealWebView, else the
 * system WebView) and hands every call to it.
 */
public class HyWebView extends FrameLayout implements HyIWebView {
    /**
     * Set once in the constructor; every method below only forwards to it.
     */
    private final HyIWebView kernel;

    public HyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Activity activity = activityOf(context);
        IRealWebView chooser = ProjectManager.getInstance().getIRealWebView();
        // A chooser is asked only when an Activity was found, and a null answer from it also means
        // the system WebView.
        HyIWebView chosen = chooser == null || activity == null ? null : chooser.getRealWebView(activity);
        if (chosen == null) {
            chosen = new HyAndroidWebView();
            // The system kernel's createView also builds its WebView, which the forwarding methods
            // below depend on.
            addView(chosen.createView(activity));
        } else {
            View v = chosen.createView(activity);
            // A chosen kernel may return no view; it is still kept and used as the kernel, with no
            // child added.
            if (v != null) addView(v);
        }
        kernel = chosen;
    }

    /**
     * Walks down the ContextWrapper chain to the Activity beneath it. For a ContextThemeWrapper
     * whose base is an Activity it returns that Activity; for the application context, or any
     * chain without an Activity, it returns null.
     */
    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The kernel's view is made with the layout, not afterwards. */
    @Override public View createView(Activity activity) { return this; }
    @Override public void loadUrl(String url) { kernel.loadUrl(url); }
    @Override public void postUrl(String url, byte[] postData) { kernel.postUrl(url, postData); }
    @Override public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) { kernel.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl); }
    @Override public void reload() { kernel.reload(); }
    @Override public boolean canGoBack() { return kernel.canGoBack(); }
    @Override public void goBack() { kernel.goBack(); }
    @Override public boolean canGoForward() { return kernel.canGoForward(); }
    @Override public void goForward() { kernel.goForward(); }
    @Override public void clearHistory() { kernel.clearHistory(); }
    @Override public String getUrl() { return kernel.getUrl(); }
    @Override public String getOriginalUrl() { return kernel.getOriginalUrl(); }
    @Override public String getTitle() { return kernel.getTitle(); }
    @Override public void setUserAgent(String userAgent) { kernel.setUserAgent(userAgent); }
    @Override public void appendUserAgent(String extra) { kernel.appendUserAgent(extra); }
    @Override public void setJavaScriptEnabled(boolean enabled) { kernel.setJavaScriptEnabled(enabled); }
    @Override public void setCacheMode(int cacheMode) { kernel.setCacheMode(cacheMode); }
    @Override public void setDebugable(boolean debuggable) { kernel.setDebugable(debuggable); }
    @Override public void setBackgoundColor(int color) { kernel.setBackgoundColor(color); }
    @Override public void setLayerType(int layerType, Paint paint) { kernel.setLayerType(layerType, paint); }
    /**
     * The intercepter, listeners and bridge all live in the kernel, which decides how they are
     * used.
     */
    @Override public void setIntercepter(Intercepter intercepter) { kernel.setIntercepter(intercepter); }
    @Override public Intercepter getIntercepter() { return kernel.getIntercepter(); }
    @Override public void addWebViewStateListener(WebViewStateListener listener) { kernel.addWebViewStateListener(listener); }
    @Override public void removeWebViewStateListener(WebViewStateListener listener) { kernel.removeWebViewStateListener(listener); }
    @Override public void setBridge(IBridge bridge, String bridgeJs, HyPRWebView prWebView) { kernel.setBridge(bridge, bridgeJs, prWebView); }
    @Override public void clearViewStatus() { kernel.clearViewStatus(); }
    @Override public boolean onNewIntent(Intent intent) { return kernel.onNewIntent(intent); }
    @Override public void onDestory() { kernel.onDestory(); }
}
