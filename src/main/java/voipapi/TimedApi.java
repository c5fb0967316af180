package voipapi;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Pages of the call history from the VoIP server: entries older than the given time, the newest
 * page for time 0. The answer holds the entries ("datas") and their total ("total").
 */
public class TimedApi {

    public interface Callback {
        void onFailed(int code, String message);

        void onSuccess(JSONObject data);
    }

    public static void fetchByTime(long time, String userId, String auth, final Callback callback) {
        Map<String, Object> params = HttpApi.userParams(userId, auth);
        params.put("time", time);
        HttpApi.post("callHistory/list", params, new HTTPManager.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
