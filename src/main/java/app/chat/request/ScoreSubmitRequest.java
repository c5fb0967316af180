/*
 * Calls submitScore and delivers only the resultCode text to the callback, on the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;

import request.ApiRequest;

/**
 * 提交评价; 回调收到结果码 ("10" 为已经评价过).
 */
public class ScoreSubmitRequest extends ApiRequest<String> {
    @Override
    public String getMethodName() {
        return "submitScore";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // getString gives null when resultCode is missing.
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, data.getString("resultCode"));
    }
}
