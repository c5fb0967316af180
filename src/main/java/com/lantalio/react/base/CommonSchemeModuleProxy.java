/*
 * Opens the page for a scheme URI on behalf of React Native by firing an ACTION_VIEW intent for
 * result, consuming control flags from the params, choosing a transition and reporting back to JS.
 * Each call takes a fresh request code from an atomic counter. Unless the caller is finished, a
 * one-shot ActivityEventListener matches that code and turns the result extras into a map with ret
 * true and data. Failures before or during launch produce a map with ret false and errorMsg.
 */
package com.lantalio.react.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.qrnlib.R;
import com.lantalio.react.utils.ArgumentsExtend;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 根据一个scheme在android端打开页面并加跳转动画
 */
public class CommonSchemeModuleProxy implements SchemeModuleProxy {

    /**
     * Shared across calls so each outstanding launch gets a distinct request code, starting at 0.
     */
    private AtomicInteger mRequestCodeConter = new AtomicInteger();

    @Override
    public void sendScheme(ReactApplicationContext context, @Nullable Activity activity, String uriString, ReadableMap paramsMap, final Callback callback) {
        if (TextUtils.isEmpty(uriString)) {
            invokeErrorCallback(callback, "Send scheme but url is empty!");
            return;
        }

        if (activity == null) {
            invokeErrorCallback(callback, "Send scheme but activity is null!");
            return;
        }

        // Captured as final so the anonymous listener below can match results against it.
        final int myRequestCode = mRequestCodeConter.getAndIncrement();

        final ReactApplicationContext reactContext = context;

        try {
            // Null params are replaced by an empty Bundle.
            Bundle bundle = Arguments.toBundle(paramsMap);
            if (bundle == null) {
                bundle = new Bundle();
            }
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // p_adr_clear_top, adrPopThenPush and needTrans are consumed and removed here, so they
            // never reach the target page as extras.
            if (bundle.containsKey("p_adr_clear_top")) {
                if (bundle.getBoolean("p_adr_clear_top")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                bundle.remove("p_adr_clear_top");
            }

            boolean popThenPush = bundle.containsKey("adrPopThenPush") && bundle.getBoolean("adrPopThenPush");
            if (popThenPush) {
                bundle.remove("adrPopThenPush");
            }

            // Transitions stay on unless needTrans is given as false.
            boolean needTrans = true;
            if (bundle.containsKey("needTrans")) {
                needTrans = bundle.getBoolean("needTrans");
                bundle.remove("needTrans");
            }

            // A React page is recognised by host react and path /open, both compared
            // case-insensitively.
            boolean isReact = "react".equalsIgnoreCase(uri.getHost()) && "/open".equalsIgnoreCase(uri.getPath());

            // For a React target with pop-then-push, a random token mapped to the current activity
            // is registered with QActivityStackManager and passed on as __qrn_ptp_token; the
            // caller is not finished here.
            if (popThenPush && isReact) {
                String token = UUID.randomUUID().toString();
                QActivityStackManager.getInstance().addPendingActivity(token, activity);
                bundle.putString("__qrn_ptp_token", token);
            }

            intent.putExtras(bundle);
            // The same bundle serves as both the intent extras and the options argument.
            reactContext.startActivityForResult(intent, myRequestCode, bundle);
            // Branch order matters: a React target always gets no animation, whatever popThenPush
            // or needTrans say.
            if (isReact) {
                //react页面跳过默认动画
                activity.overridePendingTransition(0, 0);
            } else if (popThenPush) {
                // Only non-React pop-then-push finishes the caller; the callback is never invoked
                // on this path.
                activity.finish();
                activity.overridePendingTransition(R.anim.qrn_slide_in_right, R.anim.qrn_slide_out_left);
                // The finished caller receives no result, so no result listener is registered.
                return;
            } else if (!needTrans) {
                activity.overridePendingTransition(0, 0);
            } else {
                activity.overridePendingTransition(R.anim.qrn_slide_in_right, R.anim.qrn_slide_out_left);
            }
        } catch (Exception e) {
            // Any exception from parsing, bundle conversion or launch is reported with its
            // message, and no listener is registered.
            invokeErrorCallback(callback, e.getMessage());
            return;
        }
        reactContext.addActivityEventListener(new ActivityEventListener() {

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Results for other request codes pass through; the listener removes itself on the
                // first match, so the callback fires once.
                if (requestCode == myRequestCode) {
                    reactContext.removeActivityEventListener(this);
                    try {
                        if (data != null && data.getExtras() != null) {
                            invokeSuccessCallback(callback, ArgumentsExtend.fromBundle(data.getExtras()));
                        } else {
                            // resultCode is not checked, so a result without extras still reports
                            // ret true with data null.
                            invokeSuccessCallback(callback, null);
                        }
                    } catch (Exception e) {
                        // If converting the extras throws, ret false is reported through the same
                        // callback.
                        invokeErrorCallback(callback, e.getMessage());
                    }

                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        });

    }

    /**
     * Both callback helpers do nothing when callback is null.
     */
    private void invokeSuccessCallback(Callback callback, WritableMap map) {
        if (callback != null) {
            WritableMap retMap = Arguments.createMap();
            retMap.putBoolean("ret", true);
            if (map != null) {
                retMap.putMap("data", map);
            } else {
                retMap.putNull("data");
            }
            callback.invoke(retMap);
        }
    }

    private void invokeErrorCallback(Callback callback, String errorMsg) {
        if (callback != null) {
            WritableMap retMap = Arguments.createMap();
            retMap.putBoolean("ret", false);
            retMap.putString("errorMsg", errorMsg);
            callback.invoke(retMap);
        }
    }

}
