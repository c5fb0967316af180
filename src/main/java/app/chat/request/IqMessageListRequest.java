package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.network.model.GetMsgListResp;

import request.ApiRequest;

/**
 * IQ (notification) messages of one category. They belong to the conversation of partnerId, so
 * each message without a partner gets it.
 */
public class IqMessageListRequest extends ApiRequest<GetMsgListResp> {

    private final String partnerId;

    public IqMessageListRequest(String partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public String getMethodName() {
        return "getIQMessageList";
    }

    @Override
    public void onSuccess(JSONObject data) {
        GetMsgListResp resp = ResponseReader.readMessagePage(data);
        for (Message message : resp.getMessageList()) {
            if (message.getPartnerId() == null) {
                message.setPartnerId(partnerId);
            }
        }
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, resp);
    }
}
