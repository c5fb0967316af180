/*
 * Fetches fast-reply groups through getCategories and parses the categories array into
 * FastReplyGroup objects. The list goes to deliverOnUiThread, and both business failure and
 * success are traced with the raw reply.
 */
package app.chat.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import request.ApiRequest;

import java.util.List;

/**
 * 获取快捷回复分组
 */
public class FastReplyCategoriesRequest extends ApiRequest<List<FastReplyGroup>> {

    @Override
    public String getRequestTag() {
        return "106148";
    }

    @Override
    public String getMethodName() {
        return "getCategories";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The array is reserialized to text and parsed again so that each element binds to
        // FastReplyGroup.
        JSONArray categoriesStr = data.getJSONArray("categories");
        // A reply without categories delivers an empty list, as an empty array does.
        List<FastReplyGroup> list = categoriesStr != null ? JSON.parseArray(categoriesStr.toJSONString(), FastReplyGroup.class) : new java.util.ArrayList<>();
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, list);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.SUCCESS, data);
    }
}
