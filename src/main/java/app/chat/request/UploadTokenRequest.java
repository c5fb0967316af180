/*
 * Requests an upload token through uploadTokenCreate and hands a non-empty token to
 * deliverOnUiThread as SUCCESS. An empty or missing token gives FAILED, and so does a business
 * failure.
 */
package app.chat.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import request.ApiRequest;

/**
 * 获取上传令牌
 */
public class UploadTokenRequest extends ApiRequest<String> {

    @Override
    public String getRequestTag() {
        return "b_implus_soa_uploadTokenCreate";
    }

    @Override
    public String getMethodName() {
        return "uploadTokenCreate";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        // After the base failure handling runs, the callback still receives FAILED with a null
        // value.
        deliverOnUiThread(ResultCallBack.StatusCode.FAILED, null);
    }

    @Override
    public void onSuccess(JSONObject data) {
        String token = data.getString("token");
        if (!TextUtils.isEmpty(token)) {
            deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, token);
        } else {
            deliverOnUiThread(ResultCallBack.StatusCode.FAILED, token);
        }
        // The trace is written with SUCCESS on both branches.
        LogTraceUtils.logRequestTraceInfo(this, ResultCallBack.StatusCode.SUCCESS, data);
    }
}
