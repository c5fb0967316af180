/*
 * Contract for the host's network and UI services: asynchronous data requests answer through
 * JsonCallback, status queries through StatusCallback, and a started session passes messages to
 * MessageCallback.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

public interface ServiceBridge {
    void fetchDataWithType(String api, String body, int type, JsonCallback callback);

    void fetchData(String api, String body, JsonCallback callback);

    void fetchDataByTime(long ts, String api, String body, JsonCallback callback);

    void queryStatus(Map<String, String> extraParams, StatusCallback callback);

    void startPageView(String pageName, Map<String, Object> extra);

    void endPageView();

    void logTrace(String traceId, Map<String, String> state);

    View createView(Context context, String tag);

    void hideView(View view);

    void startSession(Activity activity, Map<String, String> extra, MessageCallback msgCb);

    /**
     * Reports whether the query succeeded and, separately, the online flag.
     */
    interface StatusCallback {
        void onStatus(boolean success, boolean online);
    }

    interface MessageCallback {
        void onMessage(String msg);
    }

    /**
     * Success carries the parsed JSON object, and failure carries a numeric code and a message.
     */
    interface JsonCallback {
        void onSuccess(JSONObject json);
        void onFailed(int code, String msg);
    }
}
