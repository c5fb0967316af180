/*
 * Invites a vendor agent through inviteVenAgent and reports only an outcome, never a payload. The
 * caller gets SUCCESS or FAILED with a null value, and each outcome is logged through
 * LogTraceUtils.
 */
package app.chat.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import request.ApiRequest;

/**
 * 邀请供应商坐席
 */
public class InviteVenAgentRequest extends ApiRequest<Object> {

    @Override
    public String getRequestTag() {
        return "103765";
    }

    @Override
    public String getMethodName() {
        return "inviteVenAgent";
    }

    @Override
    public void onBizFailure(JSONObject data) {
        super.onBizFailure(data);
        LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
    }

    @Override
    public void onSuccess(JSONObject data) {
        String sessionId = data.getString("sessionId");
        String workSheetId = data.getString("workSheetId");
        // Even inside onSuccess, the invite counts as successful only when both sessionId and
        // workSheetId are non-empty. For example, a sessionId with a null workSheetId takes the
        // FAILED branch.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(workSheetId)) {
            deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, null);
            LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.SUCCESS, data);
        } else {
            deliverOnUiThread(ResultCallBack.StatusCode.FAILED, null);
            LogTraceUtils.logRequestTrace(this, ResultCallBack.StatusCode.FAILED, data);
        }
    }
}
