/*
 * Edits a remark through modifyRemark without reading the reply's content. On success it hands an
 * empty string to deliverOnBackground, and both outcomes are traced.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import request.ApiRequest;

/**
 * 编辑备注
 */
public class ModifyRemarkRequest extends ApiRequest<Object> {

    @Override
    public String getRequestTag() {
        return "103771";
    }

    @Override
    public String getMethodName() {
        return "modifyRemark";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        ResultCallBack.StatusCode statusCode = ResultCallBack.StatusCode.SUCCESS;
        // On success, callers receive the empty string as the result value, not null.
        deliverOnBackground(statusCode, "");
        LogTraceUtils.logRequestTrace(this, statusCode, data);
    }

}
