/*
 * Hosts a WebView that shows the order-management page, with the user's login carried over as
 * cookies. onCreateView inflates the layout, configures the WebView and rewrites the cookie store
 * for cookieDomain. onStart then loads Constants.QCHAT_ORDER_MANAGEMENT_URL, so it relies on
 * onCreateView having already assigned webView. Cookies come from two sources: the stored qvt JSON
 * and, for a logged-in user, the user id and app key.
 */
package com.vallalia.im.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.QVTResponseResult;
import com.vallalia.im.base.util.Constants;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.graphics.MyDiskCache;
import com.vallalia.im.core.ImGlobals;
import com.vallalia.im.ui.LayoutRes;
import com.vallalia.im.ui.ViewIds;

import java.io.File;

public class ExploreFragment extends BaseFragment {
    /**
     * Domain used both as the cookie URL and in each cookie's domain attribute.
     */
    protected final String cookieDomain = "vendor.example";
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Runs on every start, so returning to the fragment loads the page again from the start
        // URL.
        webView.loadUrl(Constants.QCHAT_ORDER_MANAGEMENT_URL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.atom_ui_fragment_explore, container, false);


        webView = (WebView) rootView.findViewById(ViewIds.webview);
        webView.setWebViewClient(new ExploreWebViewClient(this));
        {
            // Cache and history are wiped each time the view is created, so a recreated view does
            // not show pages or back navigation from an earlier one.
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setDomStorageEnabled(true);
            // 8388608 bytes is 8 MiB of application cache. The cache path is set only when
            // MyDiskCache returns a temp directory.
            webView.getSettings().setAppCacheMaxSize(8388608L);

            File folde = MyDiskCache.getTempDir();
            if (folde != null) {
                webView.getSettings().setAppCachePath(folde.getAbsolutePath());
            }
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            // Built-in zoom controls are turned on only for API levels 11 through 15; every other
            // level turns them off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                webView.getSettings().setBuiltInZoomControls(true);
            } else {
                webView.getSettings().setBuiltInZoomControls(false);

            }
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            // Images load automatically only from KitKat on; earlier versions switch automatic
            // image loading off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                webView.getSettings().setLoadsImagesAutomatically(false);
            }

            webView.getSettings().setUserAgentString("qchataphone-tts");
            //cookie免登陆处理
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setAcceptCookie(true);
            // Existing cookies are removed before the new ones are set, so values from another
            // account are not sent with the page.
            cookieManager.removeAllCookie();
            String qvt = CurrentPreference.getInstance().getQvt();
            if (!TextUtils.isEmpty(qvt)) {
                // The qvt preference holds a QVTResponseResult as JSON. Its _v, _t and _q cookie
                // values are written only when ret is true, so a false ret leaves the page without
                // them.
                QVTResponseResult qvtResult = JsonUtils.getGson().fromJson(qvt, QVTResponseResult.class);
                if (qvtResult.ret) {
                    cookieManager.setCookie(cookieDomain, "_v=" + qvtResult.data.vcookie + "; domain=" + cookieDomain);
                    cookieManager.setCookie(cookieDomain, "_t=" + qvtResult.data.tcookie + "; domain=" + cookieDomain);
                    cookieManager.setCookie(cookieDomain, "_q=" + qvtResult.data.qcookie + "; domain=" + cookieDomain);
                }
            }

            // The user id and app key cookies depend only on the login state, whether or not the
            // qvt cookies were set.
            if (CurrentPreference.getInstance().isLogin()) {
                cookieManager.setCookie(cookieDomain, "_u=" + CurrentPreference.getInstance().getUserId() + "; domain=" + cookieDomain);
                cookieManager.setCookie(cookieDomain, "_k=" + ImGlobals.appKey + "; domain=" + cookieDomain);
            }

            // Flushes the cookie changes above through the CookieSyncManager instance created
            // earlier in this method.
            CookieSyncManager.getInstance().sync();

        }

        return rootView;
    }
}
