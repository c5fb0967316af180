/*
 * Calls setMessageExtra and reports success to the callback off the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;

import request.ApiRequest;

/**
 * Answers the session's chat request with extra data.
 */
public class MessageExtraRequest extends ApiRequest<Boolean> {

    @Override
    public String getMethodName() {
        return "setMessageExtra";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The response body is never read; every success delivers Boolean.TRUE.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, Boolean.TRUE);
    }
}
