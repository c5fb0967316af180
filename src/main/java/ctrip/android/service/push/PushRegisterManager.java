package ctrip.android.service.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.clientinfo.ClientID;

/**
 * Binds (or, with register false, unbinds) this device's push token and tag (the user) with the
 * push service ("pushregister/json/registerPush" on the SOA gateway). The last binding is kept
 * so a new vendor token can be bound to the same tag.
 */
public class PushRegisterManager {
    public static final String REGISTER_PUSH_PATH = "pushregister/json/registerPush";
    private static String lastAppId;
    private static String lastTag;

    public interface OnSendRegisterPushInfoResult {
        void onSuccess();

        void onFailed();
    }

    public static void registerPush(Context context, String appId, String tag, String token, Map<String, String> extension, boolean register, final OnSendRegisterPushInfoResult result) {
        if (register) {
            lastAppId = appId;
            lastTag = tag;
        } else {
            lastAppId = null;
            lastTag = null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("appId", appId);
        body.put("clientId", ClientID.getClientID());
        body.put("tag", tag);
        body.put("token", token);
        body.put("register", register);
        body.put("platform", "android");
        if (extension != null) {
            body.put("extension", extension);
        }
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequest(REGISTER_PUSH_PATH, body, String.class), new CTHTTPCallback<String>() {
            @Override
            public void onResponse(CTHTTPResponse<String> response) {
                if (result != null) result.onSuccess();
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                if (result != null) result.onFailed();
            }
        });
    }

    /** Binds a new token to the last registered app and tag; nothing when none was registered. */
    public static void registerWithNewToken(Context context, String token) {
        if (lastAppId != null) {
            registerPush(context, lastAppId, lastTag, token, null, true, null);
        }
    }
}
