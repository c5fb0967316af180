/*
 * Declares the updateCustomerScriptSort call. On success it delivers SUCCESS with a null value,
 * without reading the reply.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import request.ApiRequest;

public class UpdateCustomerScriptSortRequest extends ApiRequest<Object> {
    @Override
    public String getMethodName() {
        return "updateCustomerScriptSort";
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, null);
    }
}
