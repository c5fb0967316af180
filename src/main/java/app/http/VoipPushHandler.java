/*
 * Handles a VoIP push payload. It parses the JSON, reads the jurl link, the display name and the
 * sbcIP proxy address, and picks the call path from the jurl prefix. A voip_push link starts a
 * VoIP call directly, a cancel_voip_push link starts a call through the history flow with the
 * logged-in user's id and auth, and any other link is ignored. Both paths give the SDK a
 * VoipHttpProxy that builds an HttpBridge client, and the history flow gets a supported flag and
 * message from the server through queryHistorySupport.
 */
package app.http;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.ctrip.VOIPHistorySupportResult;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;

import ctrip.foundation.FoundationContextHolder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import voip2.ResultCallback;
import voip2.VoipCallLauncher;
import voip2.VoipHttpProxy;
import app.login.LoginManager;

public class VoipPushHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handlePushUrl(String payload) {
        if (PatchProxy.proxy(new Object[]{payload}, null, changeQuickRedirect, true, 8937, new Class[]{String.class}).isSupported) {
            return;
        }
        try {
            // A null or empty payload, an empty JSON object or an empty jurl each end handling
            // without any call.
            if (TextUtils.isEmpty(payload)) {
                return;
            }
            JSONObject payloadJson = new JSONObject(payload);
            if (payloadJson.length() < 1) {
                return;
            }
            String jurl = payloadJson.optString("jurl", "");
            new StringBuilder().append("jurl: ").append(jurl);
            if (TextUtils.isEmpty(jurl)) {
                return;
            }
            String displayName = payloadJson.optString("name", "");
            String proxyIp = payloadJson.optString("sbcIP", "");
            new StringBuilder().append("inCallDisplayName: ").append(jurl);
            new StringBuilder().append("proxyIp: ").append(jurl);
            // The two prefixes differ right after "wireless/", so a cancel_voip_push link never
            // matches this first test.
            if (jurl.startsWith("ctrip://wireless/voip_push")) {
                VoipCallLauncher.Companion.getInstance().startVoipCall(displayName, proxyIp, false, jurl,
                        "OP",
                        new VoipHttpProxy() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            @NotNull
                            public IHttpRequest getVoIPHttpRequest() {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8939, new Class[0]);
                                if (proxy.isSupported) {
                                    return (IHttpRequest) proxy.result;
                                }
                                // A new HttpBridge is created each time the SDK asks for a request
                                // client.
                                return new HttpBridge().getHttpClient();
                            }
                        });
            } else if (jurl.startsWith("ctrip://wireless/cancel_voip_push")) {
                // The user id and auth are read from LoginManager at the moment the push is
                // handled.
                VoipCallLauncher.Companion.getInstance().startCallWithHistory(FoundationContextHolder.getContext(),
                        LoginManager.getInstance(DriverApplication.getContext()).getUserId(),
                        LoginManager.getInstance(DriverApplication.getContext()).getAuth(),
                        "cancel_voip_push",
                        displayName,
                        proxyIp,
                        false,
                        (customeroid, callback) -> {
                            // The SDK calls this with a customer id and a callback, and the answer
                            // comes later from HistorySupportCallback.
                            queryHistorySupport(customeroid, callback);
                        },
                        new VoipHttpProxy() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            @NotNull
                            public IHttpRequest getVoIPHttpRequest() {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8940, new Class[0]);
                                if (proxy.isSupported) {
                                    return (IHttpRequest) proxy.result;
                                }
                                return new HttpBridge().getHttpClient();
                            }
                        });
            }
        } catch (Exception e) {
            // Malformed JSON, or an exception from either launcher call, is printed here and ends
            // handling.
            e.printStackTrace();
        }
    }

    /**
     * Posts customeroid. HistorySupportCallback answers resultCallback for an error or a
     * successful response that has a body.
     */
    private static void queryHistorySupport(String customeroid, ResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{customeroid, resultCallback}, null, changeQuickRedirect, true, 8938, new Class[]{String.class, ResultCallback.class}).isSupported) {
            return;
        }
        // The request body carries only customeroid and goes to /queryVOIPHistorySupportCallback
        // on HOST_CTRIP.
        DriverParamsManager.VoipHistorySupportHeader voipHistorySupportHeader = new DriverParamsManager.VoipHistorySupportHeader();
        voipHistorySupportHeader.customeroid = customeroid;
        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/queryVOIPHistorySupportCallback", voipHistorySupportHeader, new HistorySupportCallback(resultCallback), VOIPHistorySupportResult.class);
    }
}
