package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.message.Message;

import java.util.List;

import request.ApiRequest;

/**
 * Translation of the session's messages given by id into the target language (source "AUTO");
 * the translated messages come back. autoSearch is passed on as the caller's paging switch.
 */
public class SearchMessagesRequest extends ApiRequest<List<Message>> {

    public void setAutoSearch(boolean autoSearch) {
        putParam("autoSearch", autoSearch);
    }

    @Override
    public String getMethodName() {
        return "translateMessages";
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readMessages(data, "messageList"));
    }
}
