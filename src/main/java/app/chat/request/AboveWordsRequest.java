/*
 * Maps a getWordsAboves reply to an AgentAboveWords holding its welContent and leaveContent
 * strings, then passes it to deliverOnUiThread with SUCCESS.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.AgentAboveWords;
import request.ApiRequest;

public class AboveWordsRequest extends ApiRequest<AgentAboveWords> {
    @Override
    public String getMethodName() {
        return "getWordsAboves";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Fields missing from the reply stay null, because getString returns null for an absent
        // key.
        AgentAboveWords aboveWords = new AgentAboveWords();
        String welStr = data.getString("welContent");
        String leaveStr = data.getString("leaveContent");
        aboveWords.setWelContent(welStr);
        aboveWords.setLeaveContent(leaveStr);
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, aboveWords);
    }
}
