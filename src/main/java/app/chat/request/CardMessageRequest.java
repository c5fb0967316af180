/*
 * Fetches a card message through getCardMessageFromURL and binds the cardMessageInfo field to a
 * CardMessageInfo, which it delivers. Each outcome is logged through LogTraceUtils. Unlike most of
 * these requests, it also overrides getBizCode with its own number.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.network.model.CardMessageInfo;
import request.ApiRequest;

/**
 * 获取卡片
 */
public class CardMessageRequest extends ApiRequest<CardMessageInfo> {

    @Override
    public String getRequestTag() {
        return "103754";
    }

    @Override
    public String getMethodName() {
        return "getCardMessageFromURL";
    }

    @Override
    public int getBizCode() {
        return 16037;
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // getObject yields null when cardMessageInfo is absent, and that null is delivered as a
        // SUCCESS result.
        CardMessageInfo info = data.getObject("cardMessageInfo", CardMessageInfo.class);
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, info);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.SUCCESS, data);
    }
}
