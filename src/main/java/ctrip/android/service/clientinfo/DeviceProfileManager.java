/*
 * Sends one upload carrying the app id, current client id, device model, OS release and the
 * caller's map under "profile", then reports through result. Any response counts as success
 * whatever its body says; only a request error gives onFailed. result must not be null.
 */
package ctrip.android.service.clientinfo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;

/** Uploads the device profile (model, OS, app facts given by the caller) to "clientid/json/uploadDeviceProfile". */
public class DeviceProfileManager {
    public static final String UPLOAD_PATH = "clientid/json/uploadDeviceProfile";

    public interface OnSendDeviceInfoResult {
        void onSuccess();

        void onFailed();
    }

    public static void uploadDeviceProfile(Context context, String appId, Map<String, ?> params, final OnSendDeviceInfoResult result) {
        Map<String, Object> body = new HashMap<>();
        body.put("appId", appId);
        // Before a client id is created this is the twenty-zero default.
        body.put("clientId", ClientID.getClientID());
        // Build values describe the running device, not anything passed by the caller.
        body.put("deviceModel", android.os.Build.MODEL);
        body.put("osVersion", android.os.Build.VERSION.RELEASE);
        body.put("profile", params);
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequest(UPLOAD_PATH, body, String.class), new CTHTTPCallback<String>() {
            @Override
            public void onResponse(CTHTTPResponse<String> response) {
                result.onSuccess();
            }

            @Override
            public void onError(CTHTTPError<? extends CTHTTPRequest> error) {
                result.onFailed();
            }
        });
    }
}
