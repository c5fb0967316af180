/*
 * Reports a customer through reportCustomer. On success it delivers SUCCESS with a null value,
 * without reading or tracing the reply.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import request.ApiRequest;

public class ReportCustomerRequest extends ApiRequest<Object> {
    @Override
    public String getMethodName() {
        return "reportCustomer";
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, null);
    }
}
