/*
 * Calls getLatestMessages and delivers the parsed message page to the callback off the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.GetMsgListResp;

import request.ApiRequest;

/**
 * Latest messages of the groups given with their sync times.
 */
public class LatestMessagesRequest extends ApiRequest<GetMsgListResp> {

    @Override
    public String getMethodName() {
        return "getLatestMessages";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The message list is parsed separately so that each message's content is rebuilt from its
        // msgType.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readMessagePage(data));
    }
}
