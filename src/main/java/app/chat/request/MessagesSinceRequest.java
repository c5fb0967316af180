/*
 * Calls getMessagesSince and delivers the parsed message page to the callback off the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.GetMsgListResp;

import request.ApiRequest;

/**
 * Messages with one user since beginTime.
 */
public class MessagesSinceRequest extends ApiRequest<GetMsgListResp> {

    @Override
    public String getMethodName() {
        return "getMessagesSince";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Message content is rebuilt from each msgType by readMessagePage.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readMessagePage(data));
    }
}
