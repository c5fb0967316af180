/*
 * Fetches the agent's working schedule through getAgentWorkingSchedule and binds the
 * workingSchedule field to a WorkingScheduleInfo, which it delivers. Business failure and success
 * are traced with the raw reply.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import request.ApiRequest;

/**
 * 获取坐席工作日程
 */
public class WorkingScheduleRequest extends ApiRequest<WorkingScheduleInfo> {

    @Override
    public String getRequestTag() {
        return "104177";
    }

    @Override
    public String getMethodName() {
        return "getAgentWorkingSchedule";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // An absent workingSchedule key gives null, which is still delivered as SUCCESS.
        WorkingScheduleInfo info = data.getObject("workingSchedule", WorkingScheduleInfo.class);
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, info);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.SUCCESS, data);
    }
}
