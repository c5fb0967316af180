/*
 * Resolves the client id through ClientID. A non-default saved id goes straight to onSuccess on
 * the calling thread; otherwise a request carrying the app id, Android ID and device model asks
 * the server for one. A returned id is saved before onSuccess, so getClientID already gives it
 * inside the callback. A missing or empty id and any request error both end in onFailed. result
 * must not be null.
 */
package ctrip.android.service.clientinfo;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;

/**
 * Gets this install's client id: a saved id is returned at once (unless forced), otherwise the
 * client-id service ("clientid/json/createClientID" on the SOA gateway) creates one from the
 * app id and the device id.
 */
public class ClientIDManager {
    public static final String CREATE_CLIENT_ID_PATH = "clientid/json/createClientID";

    public interface OnGetClientResult {
        void onSuccess(String clientID);

        void onFailed();
    }

    public static void sendCreateClientID(Context context, String appId, final OnGetClientResult result, boolean force) {
        String saved = ClientID.getClientID();
        // force skips the saved id and always asks the server, even when one is already saved.
        if (!force && !ClientID.DEFAULT_CLIENTID.equals(saved)) {
            result.onSuccess(saved);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("appId", appId);
        body.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("deviceModel", android.os.Build.MODEL);
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(CREATE_CLIENT_ID_PATH, body, JSONObject.class);
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                String cid = response.responseBean == null ? null : response.responseBean.getString("clientId");
                // Nothing is saved on failure, so the old id, or the default, stays in use.
                if (cid == null || cid.length() == 0) {
                    result.onFailed();
                } else {
                    ClientID.saveClientID(cid);
                    result.onSuccess(cid);
                }
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                result.onFailed();
            }
        });
    }
}
