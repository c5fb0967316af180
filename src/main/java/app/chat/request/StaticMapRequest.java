/*
 * Calls getStaticMapUrl and hands the raw response JSON, unparsed, to the callback on the UI
 * thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;

import request.ApiRequest;

/**
 * 地图静态图的签名地址 (statusCode, signatureUrl); 回调收到响应原文.
 */
public class StaticMapRequest extends ApiRequest<JSONObject> {
    @Override
    public String getMethodName() {
        return "getStaticMapUrl";
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, data);
    }
}
