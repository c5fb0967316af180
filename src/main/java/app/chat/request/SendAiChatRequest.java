/*
 * Calls sendAIChatMessage and delivers the parsed SendAIChatMsgRespModel to the callback off the
 * UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.SendAIChatMsgRespModel;

import request.ApiRequest;

/**
 * Sends a message to the AI robot of the conversation.
 */
public class SendAiChatRequest extends ApiRequest<SendAIChatMsgRespModel> {

    @Override
    public String getMethodName() {
        return "sendAIChatMessage";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null body delivers null, and non-public fields are filled too.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.read(data, SendAIChatMsgRespModel.class));
    }
}
