/*
 * Calls the server method getGroupMessageIds. It delivers the parsed MsgLocalIdList, which pairs
 * local message ids with server ids, to the callback off the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.MsgLocalIdList;

import request.ApiRequest;

/**
 * Local id to server id pairs of a group's messages.
 */
public class GroupMessageIdsRequest extends ApiRequest<MsgLocalIdList> {

    @Override
    public String getMethodName() {
        return "getGroupMessageIds";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // ResponseReader.read returns null for a null body and also fills non-public fields.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.read(data, MsgLocalIdList.class));
    }
}
