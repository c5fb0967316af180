/*
 * Requests getAgentStatus and parses the agentStatusList field into a list of AgentStatusInfo for
 * the caller. Business failure and success are each recorded through LogTraceUtils with the
 * matching status and the raw reply.
 */
package app.chat.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.network.model.AgentStatusInfo;
import request.ApiRequest;

import java.util.List;

/**
 * 获取坐席状态接口
 */
public class AgentStatusRequest extends ApiRequest<List<AgentStatusInfo>> {

    @Override
    public String getRequestTag() {
        return "103753";
    }

    @Override
    public String getMethodName() {
        return "getAgentStatus";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The field is read as a string and parsed again. If it is absent, getString gives null
        // and parseArray returns null, so null is delivered as SUCCESS.
        List<AgentStatusInfo> list = JSON.parseArray(data.getString("agentStatusList"), AgentStatusInfo.class);
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, list);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.SUCCESS, data);
    }
}
