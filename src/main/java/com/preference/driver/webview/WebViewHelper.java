/*
 * Builds the WebChromeClient and WebViewClient for a WebView, and forwards each page event to one
 * IWebCallback supplied by the caller. The static getters hand off to a single shared IHelper
 * instance, which creates a fresh client bound to that callback on every call. Most methods first
 * ask PatchProxy whether a replacement is registered for that call; when the result is supported,
 * that result or an early return takes the place of the built-in behavior. Geolocation prompts and
 * JavaScript alert and confirm dialogs are settled here without any UI, while loading, error,
 * progress and title events go straight to the callback.
 */
package com.preference.driver.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * WebView Helper
 */
public class WebViewHelper {
    /**
     * Redirect hook passed to PatchProxy.proxy by the two static getters; it is public, static and
     * non-final, so it is shared across the whole class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once at class load and used by both static getters, which keep no other state.
     */
    static final IHelper IMPL = new WebViewHelperSdk8();

    /**
     * Returns a new chrome client bound to activity, unless the proxy reports a supported result,
     * in which case that object is cast and returned as is.
     */
    public static WebChromeClient getChromeClient(IWebCallback activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 9136,
                new Class[]{IWebCallback.class});
        if (result.isSupported) {
            return (WebChromeClient) result.result;
        }
        return IMPL.getChromeClient(activity);
    }

    /**
     * Follows the same pattern for the view client: a supported proxied result wins, otherwise
     * IMPL builds a new ViewClientSdk8.
     */
    public static WebViewClient getViewClient(IWebCallback activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 9135,
                new Class[]{IWebCallback.class});
        if (result.isSupported) {
            return (WebViewClient) result.result;
        }
        return IMPL.getViewClient(activity);
    }

    /**
     * Defines how the two client kinds are made; the helper's static getters only ever call the
     * implementation held in IMPL.
     */
    public interface IHelper {
        WebChromeClient getChromeClient(IWebCallback activity);

        WebViewClient getViewClient(IWebCallback activity);
    }

    /**
     * Implementation for API level 8. Each call returns a new client instance, so clients from
     * separate calls share no state beyond the callback object passed in.
     */
    @TargetApi(8)
    public static class WebViewHelperSdk8 implements IHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public WebChromeClient getChromeClient(IWebCallback activity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 9137,
                    new Class[]{IWebCallback.class});
            if (result.isSupported) {
                return (WebChromeClient) result.result;
            }
            return new ClientSdk8(activity);
        }

        @Override
        public WebViewClient getViewClient(IWebCallback activity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 9138,
                    new Class[]{IWebCallback.class});
            if (result.isSupported) {
                return (WebViewClient) result.result;
            }
            return new ViewClientSdk8(activity);
        }

        /**
         * Chrome client that forwards geolocation, progress and title events to the stored
         * callback, and answers JavaScript dialogs itself.
         */
        public static class ClientSdk8 extends WebChromeClient {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Receives every forwarded event; it is fixed at construction and never replaced.
             */
            private final IWebCallback mActivity;

            public ClientSdk8(IWebCallback activity) {
                this.mActivity = activity;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (PatchProxy.proxy(new Object[]{origin, callback}, this, changeQuickRedirect, false, 9139,
                        new Class[]{String.class, GeolocationPermissions.Callback.class}).isSupported) {
                    return;
                }
                // Grants location only when the callback reports the origin as an opened host; the
                // final false means WebView does not retain the decision, so later prompts ask the
                // callback again.
                callback.invoke(origin, mActivity.isOpenedHost(origin), false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(newProgress)}, this, changeQuickRedirect, false,
                        9140, new Class[]{WebView.class, int.class}).isSupported) {
                    return;
                }
                mActivity.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 9141,
                        new Class[]{WebView.class, String.class}).isSupported) {
                    return;
                }
                mActivity.onReceivedTitle(view, title);
            }

            /**
             * Has no PatchProxy check: the alert is confirmed at once, and returning true tells
             * WebView the dialog was handled, so no alert appears and the page script resumes.
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            /**
             * Cancelling makes the page's confirm() call evaluate to false every time, again
             * without showing a dialog.
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        }

        /**
         * View client that passes URL routing, page lifecycle, load errors and SSL errors to the
         * stored callback, each behind the same proxy check.
         */
        public static class ViewClientSdk8 extends WebViewClient {
            public static ChangeQuickRedirect changeQuickRedirect;

            private final IWebCallback mActivity;

            public ViewClientSdk8(IWebCallback activity) {
                this.mActivity = activity;
            }

            /**
             * Older string-URL overload; true from the callback stops WebView from loading the URL
             * itself, and false lets it load normally.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false,
                        9142, new Class[]{WebView.class, String.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return mActivity.shouldOverrideUrlLoading(view, url);
            }

            /**
             * Request-based overload that newer platform versions call instead; it forwards to the
             * matching callback overload, so the callback must implement both to cover every API
             * level.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect,
                        false, 9143, new Class[]{WebView.class, WebResourceRequest.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return mActivity.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 9144,
                        new Class[]{WebView.class, String.class, Bitmap.class}).isSupported) {
                    return;
                }
                mActivity.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 9145,
                        new Class[]{WebView.class, String.class}).isSupported) {
                    return;
                }
                mActivity.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(errorCode), description, failingUrl}, this,
                        changeQuickRedirect, false, 9146,
                        new Class[]{WebView.class, int.class, String.class, String.class}).isSupported) {
                    return;
                }
                mActivity.onReceivedError(view, errorCode, description, failingUrl);
            }

            /**
             * Leaves the SSL decision entirely to the callback, which must call proceed or cancel
             * on handler; this class does neither.
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 9147,
                        new Class[]{WebView.class, SslErrorHandler.class, SslError.class}).isSupported) {
                    return;
                }
                mActivity.onReceivedSslError(view, handler, error);
            }
        }
    }

    /**
     * Lists everything the two clients need from the host screen. isOpenedHost answers geolocation
     * prompts and the two shouldOverrideUrlLoading overloads decide loading; the other members
     * only receive events.
     */
    public interface IWebCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean isOpenedHost(String pageUrl);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);
    }
}
