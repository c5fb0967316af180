package voipapi;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.util.CallConfig;
import voip.sdk.config.VoipRequestConfig;
import voip.sdk.core.AppSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Call-history requests to the VoIP server, posted through the app's HTTP client (HTTPManager).
 * The server is the address set on CallConfig, else the host of the session config. Every request
 * carries the user id and auth of the history screen.
 */
public class HttpApi {
    private static final String TAG = "VoipHttpApi";

    /** Clears the user's whole call history. */
    public static void fetch(String userId, String auth, HTTPManager.Callback callback) {
        post("callHistory/clear", userParams(userId, auth), callback);
    }

    /** Deletes the history entry with the given id. */
    public static void fetchWithType(String userId, String auth, int id, HTTPManager.Callback callback) {
        Map<String, Object> params = userParams(userId, auth);
        params.put("id", id);
        post("callHistory/delete", params, callback);
    }

    /** Drops the user's record of unseen calls once the history has been shown; failures are only logged. */
    public static void removeRecord(String userId, String auth) {
        post("callHistory/removeRecord", userParams(userId, auth), new HTTPManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailed(int code, String message) {
                LogWriter.w(TAG, "removeRecord failed " + code + " " + message);
            }
        });
    }

    static Map<String, Object> userParams(String userId, String auth) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("auth", auth);
        return params;
    }

    /** Posts to path on the VoIP server; without a server address the callback fails at once. */
    static void post(String path, Map<String, Object> params, HTTPManager.Callback callback) {
        String base = CallConfig.getServerAddress();
        if (TextUtils.isEmpty(base)) {
            VoipRequestConfig config = AppSession.getInstance().getConfig();
            if (config != null && !TextUtils.isEmpty(config.getHost())) {
                base = config.getHost().contains("://") ? config.getHost() : "https://" + config.getHost();
            }
        }
        if (TextUtils.isEmpty(base)) {
            callback.onFailed(-1, "no VoIP server configured");
            return;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        HTTPManager.doPostAsync(base + path, params, callback);
    }
}
