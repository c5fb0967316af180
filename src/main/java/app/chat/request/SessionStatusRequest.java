/*
 * Calls getSessionStatus and delivers the parsed SessionStatusInfo to the callback off the UI
 * thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.SessionStatusInfo;

import request.ApiRequest;

/**
 * Service mode and queue number of a customer's session.
 */
public class SessionStatusRequest extends ApiRequest<SessionStatusInfo> {

    @Override
    public String getMethodName() {
        return "getSessionStatus";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null body delivers null; otherwise every field, non-public ones included, is bound by
        // name.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.read(data, SessionStatusInfo.class));
    }
}
