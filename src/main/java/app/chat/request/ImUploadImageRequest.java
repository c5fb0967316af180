/*
 * Uploads an image through ImUploadImage with its own business code and returns the reply's url
 * field as the result string. Failures and successes are both traced through LogTraceUtils.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import request.ApiRequest;

/**
 * 上传图片
 */
public class ImUploadImageRequest extends ApiRequest<String> {

    @Override
    public String getRequestTag() {
        return "103772";
    }

    @Override
    public String getMethodName() {
        return "ImUploadImage";
    }

    @Override
    public int getBizCode() {
        return 18837;
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        ResultCallBack.StatusCode statusCode = ResultCallBack.StatusCode.SUCCESS;
        // A reply without a url still counts as SUCCESS and delivers null.
        deliverOnUiThread(statusCode, data.getString("url"));
        LogTraceUtils.logRequestTrace(this, statusCode, data);
    }

}
