/*
 * Reads a report record from getReportInformation. Each field of the reply is copied one by one
 * into a ReportInfoModel, which is delivered with SUCCESS.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.ReportInfoModel;
import request.ApiRequest;

public class ReportInformationRequest extends ApiRequest<ReportInfoModel> {
    @Override
    public String getMethodName() {
        return "getReportInformation";
    }

    @Override
    public void onSuccess(JSONObject data) {
        ReportInfoModel infoModel = new ReportInfoModel();
        // The key is the lowercase customeruid, unlike the camel-case keys that follow.
        infoModel.setCustomerUid(data.getString("customeruid"));
        infoModel.setServiceType(data.getString("serviceType"));
        infoModel.setEmpCode(data.getString("empCode"));
        infoModel.setGid(data.getString("gid"));
        infoModel.setSessionId(data.getString("sessionId"));
        // Numeric fields use the primitive getters, so an absent buId, type, createTime or flag
        // becomes 0, while absent string fields become null.
        infoModel.setBuId(data.getLongValue("buId"));
        infoModel.setType(data.getIntValue("type"));
        infoModel.setCreateTime(data.getLongValue("createTime"));
        infoModel.setVendorCtripUid(data.getString("vendorCtripUid"));
        infoModel.setFlag(data.getIntValue("flag"));
        infoModel.setReason(data.getString("reason"));
        infoModel.setAgentUid(data.getString("agentUid"));
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, infoModel);
    }
}
