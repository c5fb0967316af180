/*
 * Calls getScoreStatus and delivers the parsed ScoreStatusInfo to the callback off the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.ScoreStatusInfo;

import request.ApiRequest;

/**
 * Whether the session has been scored.
 */
public class ScoreStatusRequest extends ApiRequest<ScoreStatusInfo> {

    @Override
    public String getMethodName() {
        return "getScoreStatus";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null body delivers null, and non-public fields are bound too.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.read(data, ScoreStatusInfo.class));
    }
}
