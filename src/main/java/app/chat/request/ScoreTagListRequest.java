/*
 * Calls getScoreTagList and binds the whole response body to ScoreTagInfo.
 */
package app.chat.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.ScoreTagInfo;

import request.ApiRequest;

/**
 * 评价标签 (按业务线和评价类型).
 */
public class ScoreTagListRequest extends ApiRequest<ScoreTagInfo> {
    @Override
    public String getMethodName() {
        return "getScoreTagList";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // This parses directly with fastjson, filling non-public fields as well, and delivers the
        // result on the UI thread rather than off it.
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS,
                JSON.parseObject(data.toJSONString(), ScoreTagInfo.class, Feature.SupportNonPublicField));
    }
}
