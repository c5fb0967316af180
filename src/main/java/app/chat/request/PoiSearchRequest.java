/*
 * Calls searchPoi and hands the raw response JSON, unparsed, to the callback on the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;

import request.ApiRequest;

/**
 * 周边地点搜索; 回调收到响应原文.
 */
public class PoiSearchRequest extends ApiRequest<JSONObject> {
    @Override
    public String getMethodName() {
        return "searchPoi";
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, data);
    }
}
