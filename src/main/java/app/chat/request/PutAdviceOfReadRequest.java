/*
 * Reports messages as read by message id through PutAdviceOfReadByMsgId and delivers SUCCESS with
 * no payload. Business failure is left to the base class.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import request.ApiRequest;

/**
 * 按消息ID上报已读
 */
public class PutAdviceOfReadRequest extends ApiRequest<Object> {

    @Override
    public String getRequestTag() {
        return "b_implus_soa_PutAdviceOfReadByMsgId";
    }

    @Override
    public String getMethodName() {
        return "PutAdviceOfReadByMsgId";
    }

    @Override
    public int getBizCode() {
        return 11679;
    }

    @Override
    public void onSuccess(JSONObject data) {
        ResultCallBack.StatusCode code = ResultCallBack.StatusCode.SUCCESS;
        // Uses logRequestTraceInfo rather than logRequestTrace. It also logs before delivering,
        // the reverse of the order in the other traced requests here.
        LogTraceUtils.logRequestTraceInfo(this, code, data);
        deliverOnUiThread(code, null);
    }
}
