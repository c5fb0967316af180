package voipapi;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Order explanations of a call from the VoIP server, keyed on the call's session id, biz type and
 * scene. The answer's "explanations" array is handed on as JSON text.
 */
public class RequestApi {

    public interface Callback {
        void onFailed(int code, String content);

        void onSuccess(String content);
    }

    public static void request(String sessionId, String bizType, String userId, String clientId, String scene, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("bizType", bizType);
        params.put("uid", userId);
        params.put("clientId", clientId);
        params.put("scene", scene);
        HttpApi.post("callExplanation/list", params, new HTTPManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.optString("explanations"));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
