package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.message.Message;

import java.util.List;

import request.ApiRequest;

/**
 * Messages of a session that match a keyword. With autoSearch the server pages through the
 * results itself.
 */
public class SearchMessagesRequest extends ApiRequest<List<Message>> {

    public void setAutoSearch(boolean autoSearch) {
        putParam("autoSearch", autoSearch);
    }

    @Override
    public String getMethodName() {
        return "searchMessages";
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readMessages(data, "messageList"));
    }
}
