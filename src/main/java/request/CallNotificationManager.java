package request;

import com.alibaba.fastjson.JSONObject;

/**
 * Outcome of one call sent by RequestSender: the parsed response body, or the error that ended
 * the call.
 */
public abstract class CallNotificationManager {
    public abstract void onError(Exception e);

    public abstract void onSuccess(JSONObject response);
}
