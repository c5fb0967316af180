/*
 * Wraps the GeTui PushManager SDK as one shared instance that starts push, reads the client id,
 * sends click feedback and uploads the client id to the server. The outcomes of start-up and
 * upload go out as dev-trace events through trackEvent, which adds fixed keys to every event.
 * uploadCurrentClientId feeds getCurrentClientId into uploadClientId, whose asynchronous callbacks
 * log the result and may show a toast. Each method and callback first asks PatchProxy, through
 * changeQuickRedirect, whether the call is handled elsewhere. When it is, the body is skipped and
 * any proxy result is returned.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.utils.UbtLogUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class GeTuiPushManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used by the SDK debug logger and by the upload error callback.
     */
    private final String tag = "GeTuiManager";

    /**
     * Holder-class singleton: the JVM creates the instance once, when the holder class is first
     * initialized, so the first getInstance call builds it without explicit locking.
     */
    public static class InstanceHolder {
        private static final GeTuiPushManager instance = new GeTuiPushManager();

        static GeTuiPushManager get() {
            return instance;
        }
    }

    public static final GeTuiPushManager getInstance() {
        return InstanceHolder.get();
    }

    public String getClientId(Context context) {
        // The trailing number identifies this method to PatchProxy; each method passes its own
        // number with its argument types.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7262,
                new Class[]{Context.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return PushManager.getInstance().getClientid(context);
    }

    /**
     * Uses the application context from DriverApplication, so callers without a Context can still
     * read the id.
     */
    public String getCurrentClientId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7267, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context appContext = DriverApplication.getContext().getApplicationContext();
        return PushManager.getInstance().getClientid(appContext);
    }

    public void initPush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7263, new Class[0]).isSupported) {
            return;
        }
        Context appContext = DriverApplication.getContext().getApplicationContext();
        // Push is set up only in the main process; any other process returns before PushManager is
        // initialized or an event is logged.
        if (!AppInfoUtil.isMainProcess(appContext)) {
            return;
        }
        PushManager.getInstance().initialize(DriverApplication.getContext().getApplicationContext());
        // SDK debug output is routed to LogUtil only while xlg logging is enabled.
        if (LogUtil.xlgEnabled()) {
            enableDebugLogging();
        }
        Map<String, String> extra = new HashMap<>();
        // The client id is read right after initialize, so the logged value is whatever the SDK
        // reports at that moment.
        extra.put("getui_cid", getCurrentClientId());
        extra.put("getui_version", PushManager.getInstance().getVersion(FoundationContextHolder.getContext()));
        trackEvent("GeTuiInit", "", true, extra);
    }

    public void trackEvent(String event, String msg, boolean success, Map<String, String> extra) {
        // The boolean is boxed into a Byte of 1 or 0 for the proxy argument array, matching
        // boolean.class in the declared types.
        if (PatchProxy.proxy(new Object[]{event, msg, new Byte(success ? (byte) 1 : (byte) 0), extra}, this,
                changeQuickRedirect, false, 7269,
                new Class[]{String.class, String.class, boolean.class, Map.class}).isSupported) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("event", event);
        data.put("message", msg);
        data.put("success", success ? "1" : "0");
        // Every event carries event, message, success as "1" or "0", and sourceFrom as
        // DRIVER_NATIVE.
        data.put("sourceFrom", "DRIVER_NATIVE");
        // Extra entries are merged last, so an extra key such as "event" overwrites the base
        // value; a null or empty map adds nothing.
        if (extra != null && (!extra.isEmpty())) {
            data.putAll(extra);
        }
        UBTLogUtil.logDevTrace("dcs_driver_app_getui_service", data);
    }

    private void enableDebugLogging() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7270, new Class[0]).isSupported) {
            return;
        }
        PushManager.getInstance().setDebugLogger(DriverApplication.getContext().getApplicationContext(), new IUserLoggerInterface() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void log(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7276,
                        new Class[]{String.class}).isSupported) {
                    return;
                }
                LogUtil.d(tag, text);
            }
        });
    }

    public void sendFeedback(Context context, String messageId, String taskId, int actionId) {
        if (PatchProxy.proxy(new Object[]{context, messageId, taskId, new Integer(actionId)}, this, changeQuickRedirect,
                false, 7264, new Class[]{Context.class, String.class, String.class, int.class}).isSupported) {
            return;
        }
        // Any exception from the SDK is swallowed and recorded only as a fixed dev-trace message,
        // so a feedback failure never reaches the caller.
        try {
            PushManager pushManager = PushManager.getInstance();
            pushManager.sendFeedbackMessage(context, messageId, taskId, actionId);
        } catch (Exception e) {
            UbtLogUtils.logDevTrace("traceMessageClicked exception");
        }
    }

    public void uploadCurrentClientId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7265, new Class[0]).isSupported) {
            return;
        }
        uploadClientId(getCurrentClientId());
    }

    public void uploadClientId(final String clientId) {
        if (PatchProxy.proxy(new Object[]{clientId}, this, changeQuickRedirect, false, 7266,
                new Class[]{String.class}).isSupported) {
            return;
        }
        // Request body carries only the client id, posted to the uploadGetuiCid path on
        // HOST_CTRIP.
        DriverParamsManager.UploadGetuiCid request = new DriverParamsManager.UploadGetuiCid();
        request.cid = clientId;
        String url = AppConstants.HOST_CTRIP + "/uploadGetuiCid";
        CtripHttpHelper.sendRequestWithBody(url, request, new CTHTTPCallback<BaseResultForCtrip>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 7275,
                        new Class[]{CTHTTPError.class}).isSupported) {
                    return;
                }
                // A network error is logged with success false, the error text (or "" for a null
                // error) and the client id that was sent.
                String msg = error != null ? error.toString() : "";
                Map<String, String> extra = new HashMap<>();
                extra.put("getui_cid", clientId);
                trackEvent("GeTuiCidUpload", msg, false, extra);
                LogUtil.d(tag, "uploadGetuiCid error");
            }

            @Override
            public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {
                String rcode;
                String rmsg;
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7274,
                        new Class[]{CTHTTPResponse.class}).isSupported) {
                    return;
                }
                // A null response, body or status leaves both code and message empty, which later
                // rules out the toast.
                BaseResultForCtrip baseResult = response != null ? response.responseBean : null;
                if (baseResult == null || baseResult.getResstatus() == null) {
                    rcode = "";
                    rmsg = "";
                } else {
                    rcode = baseResult.getResstatus().getRcode();
                    rmsg = baseResult.getResstatus().getRmsg();
                }
                Map<String, String> extra = new HashMap<>();
                extra.put("getui_cid", clientId);
                extra.put("responseCode", rcode);
                // Any response that arrives is logged with success true, even when the server code
                // reports a failure.
                trackEvent("GeTuiCidUpload", rmsg, true, extra);
                // The server message is shown only for a non-empty code other than "200" with a
                // non-empty message: code "500" with message "busy" shows "busy", while code "200"
                // or an empty code shows nothing.
                if (!TextUtils.isEmpty(rcode) && !TextUtils.equals("200", rcode) && !TextUtils.isEmpty(rmsg)) {
                    CommonUtil.showToast(rmsg);
                }
            }
        }, BaseResultForCtrip.class);
    }
}
