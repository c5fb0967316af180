/*
 * Calls getHistoryMessages and delivers one parsed page of a group's messages to the callback off
 * the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.GetMsgListResp;

import request.ApiRequest;

/**
 * History messages of one group, page by page.
 */
public class HistoryMessagesRequest extends ApiRequest<GetMsgListResp> {

    @Override
    public String getMethodName() {
        return "getHistoryMessages";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // readMessagePage binds the paging fields and rebuilds each message's content from its
        // msgType.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readMessagePage(data));
    }
}
