package ctrip.android.view.h5v2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business hooks of the hybrid container. The app subclasses it; the request headers, the
 * SSL-error answer and the page init parameters have defaults here.
 */
public abstract class HybridDefaultBusinessConfigV2 {

    public abstract void getMessageBoxMsgStatus(Context context, boolean refresh, HybridConfigV2.MessageBoxStatusCallback callback);

    public abstract void clearMessageBoxMsg();

    public abstract boolean getEnableWebviewZoom();

    /** Called before a page loads, so the login cookies are in place. */
    public abstract void checkToSetCookie();

    public abstract void correctCurrentActivity(CtripBaseActivity activity);

    public abstract Activity getCurrentActivity();

    /** Extra headers sent with each page load; none by default. */
    public Map<String, String> getAdditionalHttpHeaders(String url) {
        return new HashMap<>();
    }

    /** The debug page class of the container; null in release. */
    public abstract Class getH5TestClazz();

    /** The native plugins attached to a page; host is its fragment or activity. */
    public abstract List<H5Plugin> getH5Plugins(Object host, H5WebView webView);

    /**
     * Returns whether the error was handled. By default the load is cancelled: an untrusted
     * certificate is never accepted, whether or not the host differs from the page's.
     */
    public boolean handleWebViewSSLError(SslErrorHandler sslErrorHandler, boolean diffHostname) {
        sslErrorHandler.cancel();
        return true;
    }

    public abstract H5BusinessJob getBusinessJob(int jobType);

    /** Appended to the web view's user agent; null keeps it. */
    public abstract String getUserAgent();

    public abstract String getExtSourceId();

    /** What a page receives when it starts (Util_a.init): platform, device and client ids. */
    public JSONObject getHybridInitParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", "Android");
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("deviceModel", DeviceUtil.getDeviceModel());
            params.put("clientID", ClientID.getClientID());
            params.put("extSourceId", getExtSourceId());
            params.put("screenWidth", DeviceUtil.getScreenWidth());
            params.put("screenHeight", DeviceUtil.getScreenHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public abstract boolean isHomeCreated();

    public abstract boolean isMemberLogin();

    public abstract String getUserId();

    /** Shows the picker for a page's file input; the callback gets the chosen files (null: none). */
    public abstract void openImageChooser(Activity activity, ValueCallback<Uri[]> filePathCallback);

    public abstract void commonShare(Activity activity, String title, String text, String url, String imageUrl);

    /** A download the page started (a link to a file). */
    public abstract void downloadFile(String url, String mimetype, String fileName);
}
