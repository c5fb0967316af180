/*
 * Opens URLs requested by React Native JS and returns web view data to JS. openURL opens the
 * dialer for tel: links. For wireless-prefixed links with type "4" it Base64-decodes the url
 * parameter and opens the result in the default browser. Otherwise it tries the router and then a
 * VIEW intent, and afterwards stores the JS callback on a CRNBaseActivity. A
 * ToggleUrlCallbackEvent on the event bus later answers the callback it carries with the shared
 * web view string.
 */
package com.preference.driver.crn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.preference.driver.DriverApplication;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.events.ToggleUrlCallbackEvent;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.android.view.h5.util.H5Global;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class CRNURLPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        // Registering on the event bus happens as a side effect of returning the name, so onEvent
        // receives events only once getPluginName has been called.
        CtripEventBus.register(this);
        return "URL";
    }

    @Subscribe
    public void onEvent(ToggleUrlCallbackEvent event)
    {
        if(event != null && event.openURLCallback != null) {

            WritableMap itemMap = new WritableNativeMap();
            // Sends the shared H5Global string as "data" together with an openURL success map. The
            // string is then cleared to empty so a later callback does not resend it.
            itemMap.putString("data", H5Global.h5WebViewCallbackString);
            CRNPluginManager.gotoCallback(event.openURLCallback, CRNPluginManager.buildSuccessMap("openURL"), itemMap);
            H5Global.h5WebViewCallbackString = "";
        }
    }

    /**
     * RN打开URL的接口
     * @param activity
     * @param funName
     * @param params
     * @param promise
     */
    @CRNPluginMethod("openURL")
    public void openURL(final Activity activity, final String funName, ReadableMap params, final Callback promise) {
        final String url = CRNPluginManager.checkValidString(params, "url");
        final String title = CRNPluginManager.checkValidString(params, "title");
        // An empty or missing url returns without storing or answering the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("tel:")) {
            if (!TextUtils.isEmpty(url)) {
                // The dialer is started from the application context, not an activity, which is
                // why FLAG_ACTIVITY_NEW_TASK is required.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DriverApplication.getContext().startActivity(intent);
            }
        } else {
            try {
                HashMap<String, Object> logMap = new HashMap<>();
                logMap.put("url", url);
                // Each non-tel URL is traced under o_crn_openurl before it is parsed.
                UBTLogUtil.logDevTrace("o_crn_openurl", logMap);

                Uri uri = Uri.parse(url);
                String urlType = "";
                String subURL = "";
                // Query lookups throw on opaque URIs. A failure leaves type and url empty, so the
                // router branch is taken.
                try {
                    urlType = uri.getQueryParameter("type");
                    subURL = uri.getQueryParameter("url");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // The url parameter is Base64-decoded as UTF-8 only when the link starts with the
                // wireless prefix, has a non-empty url parameter and has type equal to "4",
                // ignoring case.
                if (url.startsWith("ctrip://wireless") && !TextUtils.isEmpty(subURL) && "4".equalsIgnoreCase(urlType)) {
                    byte[] decodeData = Base64.decode(subURL, Base64.DEFAULT);
                    if (decodeData != null) {
                        String decodeURL = new String(decodeData, "UTF-8");
                        openURLWithDefaultBrowser(activity, decodeURL);
                    }
                } else {
                    // When the router does not handle the URL, a plain VIEW intent is started from
                    // the calling activity.
                    if (!CTRouter.openUri(FoundationContextHolder.getContext(), url, title)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }
            } catch (Throwable t) {
                // Any failure, such as invalid Base64 or no activity for the intent, is logged and
                // returns before the callback is stored.
                LogUtil.e("error when open url", t);
                return;
            }

            // The callback is stored only after a launch that did not throw, and only on a
            // CRNBaseActivity; tel: links never store it.
            if (activity instanceof CRNBaseActivity) {
                ((CRNBaseActivity) activity).setOpenURLCallback(promise);
            }
        }
    }

    private void openURLWithDefaultBrowser(Activity activity, String url) {
        // A null activity or empty URL is ignored without any feedback.
        if(activity!=null && !TextUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /**
     * 可以设置Title和获取H5 webview 回调的数据
     * @param activity
     * @param funName
     * @param params
     * @param promise
     */
    @CRNPluginMethod("openURLWithTitleAndCallback")
    public void openURLWithTitleAndCallback(Activity activity, final String funName, ReadableMap params, Callback promise) {
        // Behaves exactly like openURL; the title comes from "title" and the callback is stored in
        // the same way.
        openURL(activity, funName, params, promise);
    }
}
