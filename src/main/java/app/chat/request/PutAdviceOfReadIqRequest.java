/*
 * Reports IQ messages as read through putAdviceofreadIQMessage, using the same business code 11679
 * as PutAdviceOfReadRequest. On success it runs the base onSuccess and then delivers SUCCESS with
 * no value; nothing is traced.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import request.ApiRequest;

/**
 * 上报IQ消息已读
 */
public class PutAdviceOfReadIqRequest extends ApiRequest<Object> {

    @Override
    public String getRequestTag() {
        return "b_implus_soa_putAdviceofreadIQMessage";
    }

    @Override
    public String getMethodName() {
        return "putAdviceofreadIQMessage";
    }

    @Override
    public int getBizCode() {
        return 11679;
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The base handler runs first, so whatever it does happens before the callback.
        super.onSuccess(data);
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, null);
    }
}
