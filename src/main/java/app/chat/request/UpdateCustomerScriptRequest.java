/*
 * Declares the updateCustomerScript call and overrides isEnabled to return false. On success it
 * delivers SUCCESS with no value.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import request.ApiRequest;

public class UpdateCustomerScriptRequest extends ApiRequest<Object> {
    @Override
    public String getMethodName() {
        return "updateCustomerScript";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onSuccess(JSONObject data) {
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, null);
    }
}
