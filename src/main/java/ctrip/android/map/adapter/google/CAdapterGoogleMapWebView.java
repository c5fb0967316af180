package ctrip.android.map.adapter.google;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.map.adapter.type.CAdapterMapType;

/**
 * The web view of the Google JS map: runs the map page's JS functions, remembers the last load
 * error and reports the page's load result (CAdapterGoogleMapLoadStatusMonitor) to its host.
 */
public class CAdapterGoogleMapWebView extends WebView {
    public interface OnLoadStatusListener {
        void onLoadStatus(boolean isSuccess, String errorMsg);
    }

    private final String mBiztype;
    private final long mCreateTime = SystemClock.elapsedRealtime();
    private String mLastErrorMsg;
    private boolean mPageFinished;
    private OnLoadStatusListener mLoadStatusListener;

    @SuppressLint("SetJavaScriptEnabled")
    public CAdapterGoogleMapWebView(Context context, String biztype) {
        super(context);
        mBiztype = biztype;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mPageFinished = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mLastErrorMsg = error.getErrorCode() + ":" + error.getDescription();
            }
        });
    }

    public void setOnLoadStatusListener(OnLoadStatusListener listener) {
        mLoadStatusListener = listener;
    }

    /** Runs a JS statement of the map page on the main thread. */
    public void executeJS(final String js) {
        post(() -> evaluateJavascript(js, null));
    }

    /** Like executeJS, but only once the page has loaded (earlier calls are dropped). */
    public void executeJSAction(String js) {
        if (mPageFinished) executeJS(js);
    }

    public String getLastWebViewReceivedErrorMsg() {
        return mLastErrorMsg;
    }

    public CAdapterMapType getAdapterMapType() {
        return CAdapterMapType.GOOGLE;
    }

    public String getBiztype() {
        return mBiztype;
    }

    /** Seconds since the view was made. */
    public float getLoadSpendTime() {
        return (SystemClock.elapsedRealtime() - mCreateTime) / 1000f;
    }

    public Map<String, Object> createBaseLogMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("biztype", mBiztype);
        map.put("mapType", getAdapterMapType().name());
        return map;
    }

    /** Which key and map id the page uses (for the load logs). */
    public Map<String, Object> getApikeyMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("apiKey", CAdapterGoogleMapAccess.getDefaultGoogleMapKey());
        map.put("mapId", CAdapterGoogleMapAccess.getDefaultGoogleMapId());
        return map;
    }

    void doCallbackLoadStatusAction(boolean isSuccess, String errorMsg) {
        if (mLoadStatusListener != null) mLoadStatusListener.onLoadStatus(isSuccess, errorMsg);
    }
}
