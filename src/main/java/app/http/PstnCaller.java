/*
 * Places an ordinary telephone call and reports the outcome as a JSON string. callPstn checks its
 * arguments and the SIM state, then asks for the CALL_PHONE permission. The permission callback,
 * through the static dialNumber and notifyResult bridges, either opens the dialer or reports a
 * denial. Every outcome goes through callbackResult, which turns a DriverPSTNCallResult into JSON
 * with buildResultJson. uploadVoipData is a separate POST whose reply is ignored.
 */
package app.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.voip.DriverPSTNCallResult;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import i18n.LocaleStrings;

public class PstnCaller {
    /**
     * Static bridge that lets the anonymous permission callback reach the private launchDialer on
     * the captured instance.
     */
    static void dialNumber(PstnCaller pstnCaller, Context context, String phoneNumber, String channelNumber, String propertyCode, String parentOrderId, ResultCallback resultCallback) {
        pstnCaller.launchDialer(context, phoneNumber, channelNumber, propertyCode, parentOrderId, resultCallback);
    }

    /**
     * Static bridge from the permission callback to the private callbackResult.
     */
    static void notifyResult(PstnCaller pstnCaller, ResultCallback resultCallback, DriverPSTNCallResult driverPSTNCallResult) {
        pstnCaller.callbackResult(resultCallback, driverPSTNCallResult);
    }

    /**
     * Receives the string from buildResultJson, for example
     * {"callType":"PSTN","errorMessage":...}, or null when no result object was given.
     */
    public interface ResultCallback {
        void onResult(String resultJson);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM initialises the holder class on first use, so the single instance is built lazily
     * and only once.
     */
    public static PstnCaller getInstance() {
        return PstnCallerHolder.INSTANCE;
    }

    public static class PstnCallerHolder {

        public static final PstnCaller INSTANCE = new PstnCaller();

    }


    // true when the SIM state is SIM_STATE_ABSENT
    private boolean hasSim(Context context) {
        // When PatchProxy reports the call as handled, its boxed result replaces the SIM check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8927, new Class[]{Context.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // A null context yields false, which callPstn treats
        // as a SIM being present.
        return ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    private void callbackResult(ResultCallback resultCallback, DriverPSTNCallResult driverPSTNCallResult) {
        if (PatchProxy.proxy(new Object[]{resultCallback, driverPSTNCallResult}, this, changeQuickRedirect, false, 8928, new Class[]{ResultCallback.class, DriverPSTNCallResult.class}).isSupported) {
            return;
        }
        // A null callback is allowed, and the result is then dropped.
        if (resultCallback != null) {
            resultCallback.onResult(buildResultJson(driverPSTNCallResult));
        }
    }

    /**
     * The call itself only proceeds from the grant branch of the callback below, after the
     * permission request has been answered.
     */
    private void checkCallPermission(final Activity activity, final String phoneNumber, final String channelNumber, final String propertyCode, final String parentOrderId, boolean isNeedReDialing, final ResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{activity, phoneNumber, channelNumber, propertyCode, parentOrderId, new Byte(isNeedReDialing ? (byte) 1 : (byte) 0), resultCallback}, this, changeQuickRedirect, false, 8930, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Boolean.TYPE, ResultCallback.class}).isSupported) {
            return;
        }
        CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, true, new CTPermissionHelper.CTPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                if (PatchProxy.proxy(new Object[]{permissions, results}, this, changeQuickRedirect, false, 8933, new Class[]{String[].class, CTPermissionHelper.PermissionResult[].class}).isSupported) {
                    return;
                }
                // Only the first permission and result are inspected. A grantResult of 0 equals
                // PackageManager.PERMISSION_GRANTED, so any other value, or empty or null arrays,
                // counts as a denial.
                if (permissions != null && permissions.length > 0 && results != null && results.length > 0 && "android.permission.CALL_PHONE".equals(permissions[0]) && results[0].grantResult == 0) {
                    PstnCaller.dialNumber(PstnCaller.this, activity, phoneNumber, channelNumber, propertyCode, parentOrderId, resultCallback);
                } else {
                    // A denial shows a toast from the key.call.no.permission string and then
                    // reports PERMISSION_DENIED.
                    CommonUtil.showToast(LocaleStrings.getString("key.call.no.permission", "\u901a\u8bdd\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u65e0\u6cd5\u62e8\u6253\u7535\u8bdd"));
                    PstnCaller.notifyResult(PstnCaller.this, resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED);
                }
            }

            // A permission error is reported the same way as a denial, but without a toast.
            @Override
            public void onPermissionsError(String str, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                if (PatchProxy.proxy(new Object[]{str, permissions, results}, this, changeQuickRedirect, false, 8934, new Class[]{String.class, String[].class, CTPermissionHelper.PermissionResult[].class}).isSupported) {
                    return;
                }
                PstnCaller.notifyResult(PstnCaller.this, resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED);
            }
        });
    }

    /**
     * Success is reported only after an intent has started, and startActivity failures are swallowed.
     * The caller therefore gets no result if nothing opens.
     */
    private void launchDialer(Context context, String phoneNumber, String channelNumber, String propertyCode, String parentOrderId, ResultCallback resultCallback) {
        // number holds the dial string once the channel has been appended and any encoding
        // applied.
        String number;
        if (PatchProxy.proxy(new Object[]{context, phoneNumber, channelNumber, propertyCode, parentOrderId, resultCallback}, this, changeQuickRedirect, false, 8931, new Class[]{Context.class, String.class, String.class, String.class, String.class, ResultCallback.class}).isSupported) {
            return;
        }
        // A null context or an empty phone number skips dialing and reports PARAM_ERROR in the
        // else branch.
        if (context != null && !TextUtils.isEmpty(phoneNumber)) {
            if (TextUtils.isEmpty(channelNumber)) {
                number = phoneNumber;
            } else {
                // The channel number follows a comma, so "12345" with channel "88" becomes
                // "12345,88".
                number = phoneNumber + "," + channelNumber;
            }

            Uri uri;
            Intent intent;

            // A raw '#' would start the fragment of the tel URI, so the whole string is
            // percent-encoded. Uri.encode also encodes the comma, turning "123,45#" into
            // "123%2C45%23".
            if (number.indexOf("#") >= 0) {
                number = Uri.encode(number);
            }
            // Numbers beginning with "08" only open the dialer for the user to confirm. All other
            // numbers try a direct call first.
            if (number.startsWith("08")) {
                try {
                    uri = Uri.parse("tel:" + number);
                    intent = new Intent("android.intent.action.DIAL", uri);
                    // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    callbackResult(resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_CALL_SUCCESS);
                } catch (Exception e) {

                }
            } else {
                try {
                    uri = Uri.parse("tel:" + number);
                    // ACTION_CALL dials at once and relies on the CALL_PHONE permission requested
                    // in checkCallPermission.
                    intent = new Intent("android.intent.action.CALL", uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    callbackResult(resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_CALL_SUCCESS);
                } catch (Exception callError) {
                    // If the direct call throws, for example a SecurityException, the same number
                    // is opened in the dialer instead.
                    try {
                        uri = Uri.parse("tel:" + number);
                        intent = new Intent("android.intent.action.DIAL", uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        callbackResult(resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_CALL_SUCCESS);
                    } catch (Exception dialError) {

                    }
                }
            }
        } else {
            callbackResult(resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_PARAM_ERROR);
        }
    }

    /**
     * Serialises a result as {"callType":"PSTN","errorMessage":message}. A null result gives null,
     * and a null message leaves errorMessage out, because org.json put removes the key for a null
     * value.
     */
    private String buildResultJson(DriverPSTNCallResult driverPSTNCallResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{driverPSTNCallResult}, this, changeQuickRedirect, false, 8929, new Class[]{DriverPSTNCallResult.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (driverPSTNCallResult == null) {
            return null;
        }
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("callType", "PSTN");
            resultJson.put("errorMessage", driverPSTNCallResult.message);
        } catch (JSONException e) {
            // On a JSON error, the object built so far is still returned as a string.
            e.printStackTrace();
        }
        return resultJson.toString();
    }

    public void callPstn(Activity activity, Map<String, String> map, ResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{activity, map, resultCallback}, this, changeQuickRedirect, false, 8925, new Class[]{Activity.class, Map.class, ResultCallback.class}).isSupported) {
            return;
        }
        // Invalid input reports PARAM_ERROR synchronously on the calling thread, before any SIM or
        // permission check.
        if (activity == null || map == null || TextUtils.isEmpty(map.get("phoneNumber"))) {
            callbackResult(resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_PARAM_ERROR);
            return;
        }
        String phoneNumber = map.get("phoneNumber");
        String channelNumber = map.get("channelNumber");
        String traceContent = map.get("traceContent");
        String pageId = map.get("pageId");
        String appId = map.get("appId");
        String appVersion = map.get("appVersion");
        String extData = map.get("extData");
        String userId = map.get("userId");
        String sendUserInfo = map.get("sendUserInfo");
        String auth = map.get("auth");

        // hasSim is true when the SIM is absent, so this branch handles a missing SIM. The toast
        // is posted to the UI thread, while the NO_SIM_CARD result is reported right away on the
        // calling thread.
        if (hasSim(activity)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8932, new Class[0]).isSupported) {
                        return;
                    }
                    CommonUtil.showToast(LocaleStrings.getString("key.call.no.sim", "\u65e0Sim\u5361\uff0c\u65e0\u6cd5\u62e8\u6253\u7535\u8bdd"));
                }
            });
            callbackResult(resultCallback, DriverPSTNCallResult.PSTN_CALL_RESULT_NO_SIM_CARD);
            return;
        }
        // traceContent and pageId travel on as propertyCode and parentOrderId, with false as
        // isNeedReDialing. The result arrives later from the permission callback.
        checkCallPermission(activity, phoneNumber, channelNumber, traceContent, pageId, false, resultCallback);
    }


    /**
     * Posts the order id, prodectId and page id to /uploadVoipData on HOST_CTRIP. It does not
     * touch the call flow and reports nothing back to any caller.
     */
    public void uploadVoipData(String orderId, String prodectId, String pageid) {
        if (PatchProxy.proxy(new Object[]{orderId, prodectId, pageid}, this, changeQuickRedirect, false, 8926, new Class[]{String.class, String.class, String.class}).isSupported) {
            return;
        }
        DriverParamsManager.UploadVoipData uploadVoipData = new DriverParamsManager.UploadVoipData();
        uploadVoipData.orderId = orderId;
        uploadVoipData.prodectId = prodectId;
        uploadVoipData.pageid = pageid;
        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/uploadVoipData", uploadVoipData, uploadVoipCallback, BaseResultForCtrip.class);
    }

    /**
     * This one callback instance serves every upload. Both of its methods are empty, so neither a
     * response nor an error has any effect.
     */
    private CTHTTPCallback<BaseResultForCtrip> uploadVoipCallback = new CTHTTPCallback<BaseResultForCtrip>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {

        }

        @Override
        public void onError(CTHTTPError error) {
        }
    };
}
