/*
 * Sends typed requests through the shared CTHTTPClient and filters each reply before it reaches
 * the caller's callback. sendRequestWithBody builds a request from an API name and a body object,
 * then hands it to sendRequest2. sendRequest2 sets bad-network options and the common SOA
 * extension header, then wraps the caller's callback. The wrapper passes rcode "200" through as
 * success and turns a missing response, bean or status into a DCTHTTPError. Any other code goes to
 * checkResponseStatus, which may log the user out or show a face-verify dialog; only when it
 * returns true does the caller get onError. Each public method first asks the PatchProxy redirect,
 * and returns a patch's result instead when one is supported.
 */
package com.preference.driver.http;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.common.AccountErrorHelper;
import app.common.ActivityStack;
import app.login.SessionPrefs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.CStatus;
import com.preference.driver.data.response.DCTHTTPError;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.ui.dialogs.FaceVerifyNoticeDialog;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.httpv2.badnetwork.BadNetworkConfig;
import ctrip.business.util.DriverLogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class CtripHttpHelper {
    /**
     * Static redirect hook that every PatchProxy.proxy call in this class reads.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the API name unchanged, so the request is built with the bare API name as its URL.
     */
    public static String normalizeUrl(String apiName) {
        return apiName;
    }

    /**
     * Returns false when the reply was handled here by showing account-error or face-verify UI,
     * and true when the caller should still be told of an error; a null resstatus returns true.
     */
    public static <T extends BaseResultForCtrip> boolean checkResponseStatus(T result, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result, url}, null, changeQuickRedirect, true, 6692, new Class[]{BaseResultForCtrip.class, String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        CStatus resstatus = result.resstatus;
        if (resstatus == null) {
            return true;
        }
        final String rcode = resstatus.getRcode();
        final String rmsg;
        if (result.getResstatus() != null)
            rmsg = result.getResstatus().getRmsg();
        else
            rmsg = "";

        // When the session says no logout is needed, every non-200 code goes back to the caller as
        // a plain error, whatever its value.
        final boolean needLogout = SessionPrefs.isNeedLogout();
        if (!needLogout) {
            return true;
        }
        DriverLogUtil.debug("CtripHttp", "reqUrl:" + url + ";response code:" + rcode);
        /*账号错误*/
        if (rcode.equals("1018")
                || rcode.equals("1019")
                || rcode.equals("1021")
                || rcode.equals("1011")
                || rcode.equals("401")) {
            // Order: log a dev trace, stop location log uploads through the static flag, report
            // the code in the push log, then show the account error over the top activity.
            logLogout(url, rcode);
            LocationLogService.uploadDisabled = true;
            UbtLogUtils.uploadPushLog("LOGIN_OUT", rcode);
            AccountErrorHelper.showAccountError(ActivityStack.getTopActivity(), rmsg);
        } else if (rcode.equals("1012")) {
            logLogout(url, rcode);
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null && !topActivity.isFinishing()
                    && topActivity instanceof FragmentActivity) {
                FaceVerifyNoticeDialog dialog = (FaceVerifyNoticeDialog) FaceVerifyNoticeDialog.Companion.createInstance(rmsg);
                dialog.show(((FragmentActivity) topActivity).getSupportFragmentManager(), "FaceVerifyNoticeDialog");
            } else {
                return true;
            }
        } else {
            return true;
        }
        // Reached only after the account-error or face-verify UI was shown; false makes
        // sendRequest2 drop the reply without calling the caller back.
        return false;
    }

    /**
     * Records a dev trace event carrying the request URL and response code, used by both logout
     * paths of checkResponseStatus.
     */
    private static void logLogout(String reqUrl, String responseCode) {
        if (PatchProxy.proxy(new Object[]{reqUrl, responseCode}, null, changeQuickRedirect, true, 6693, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("reqUrl", reqUrl);
        map.put("responseCode", responseCode);
        UBTLogUtil.logDevTrace("dcs_driver_app_logout", map);
    }

    public static <T extends BaseResultForCtrip> void sendRequest2(final CTHTTPRequest<T> request, final CTHTTPCallback<T> callback, final Class<T> clazz) {
        if (PatchProxy.proxy(new Object[]{request, callback, clazz}, null, changeQuickRedirect, true, 6691, new Class[]{CTHTTPRequest.class, CTHTTPCallback.class, Class.class}).isSupported) {
            return;
        }
        // A null request returns at once, and the callback is never called.
        if (request == null)
            return;
        // Each request gets a fresh BadNetworkConfig, built with true and allowed to send while
        // the app is in the background.
        BadNetworkConfig config = new BadNetworkConfig(true);
        config.sendWhenAppIsBackground = true;
        request.setBadNetworkConfig(config);
        request.setSOAExtensions(DriverParamsManager.getCommonExtensionHeader());
        // The client reports to this wrapper, never straight to the caller's callback, so every
        // reply passes through the status checks below.
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(CTHTTPError e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6695, new Class[]{CTHTTPError.class}).isSupported) {
                    return;
                }
                // Transport errors reach the caller unchanged.
                callback.onError(e);
            }

            @Override
            public void onResponse(CTHTTPResponse<T> tResponse) {
                if (PatchProxy.proxy(new Object[]{tResponse}, this, changeQuickRedirect, false, 6694, new Class[]{CTHTTPResponse.class}).isSupported) {
                    return;
                }
                // Missing response, bean or status is reported to the caller as an error.
                if (tResponse == null || tResponse.responseBean == null || tResponse.responseBean.getResstatus() == null) {
                    callback.onError(new DCTHTTPError());
                    return;
                }
                // Success needs an exact string match: rcode "200" calls onResponse, while "1012"
                // goes to checkResponseStatus.
                if (tResponse.responseBean.getResstatus().getRcode().equals("200")) {
                    callback.onResponse(tResponse);
                } else if (checkResponseStatus(tResponse.responseBean, request.getUrl())) {
                    DCTHTTPError error = new DCTHTTPError();
                    try {
                        error.setErrorCode(Integer.parseInt(tResponse.responseBean.getResstatus().getRcode()));
                        error.setErrorMessage(tResponse.responseBean.getResstatus().getRmsg());
                        callback.onError(error);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Entry point: builds a typed request for the API name and body, then sends it through
     * sendRequest2.
     */
    public static <T extends BaseResultForCtrip> void sendRequestWithBody(String apiName, Object reqObject, CTHTTPCallback<T> callback, Class<T> clazz) {
        if (PatchProxy.proxy(new Object[]{apiName, reqObject, callback, clazz}, null, changeQuickRedirect, true, 6689, new Class[]{String.class, Object.class, CTHTTPCallback.class, Class.class}).isSupported) {
            return;
        }
        CTHTTPRequest<T> request = CTHTTPRequest.buildHTTPRequest(normalizeUrl(apiName), reqObject, clazz);
        sendRequest2(request, callback, clazz);
    }

}
