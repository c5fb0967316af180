/*
 * Calls getMessageIds and delivers the returned ids as a list of strings to the callback off the
 * UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import java.util.List;

import request.ApiRequest;

/**
 * Message ids of a business type.
 */
public class MessageIdsRequest extends ApiRequest<List<String>> {

    @Override
    public String getMethodName() {
        return "getMessageIds";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A missing msgIds array delivers an empty list rather than null.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, data.getJSONArray("msgIds") == null ? new java.util.ArrayList<String>() : data.getJSONArray("msgIds").toJavaList(String.class));
    }
}
