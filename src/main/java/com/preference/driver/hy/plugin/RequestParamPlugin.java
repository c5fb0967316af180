/*
 * Handles generateRequestParam for the t value sent from JavaScript, returning two values from
 * HttpRequest: c, the common request parameters built from t, and b, the user parameters built
 * from an empty RequestExtras.
 */
package com.preference.driver.hy.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.RequestExtras;

/**
 * 用于到混合引擎请求加密参数<br>
 */
public class RequestParamPlugin extends BasePlugin {
    @Override
    @PluginAnnotation(name = "generateRequestParam")
    public void receiveJsMsg(JSResponse response, String param) {
        super.receiveJsMsg(response, param);
        try {
            String urlString = response.getContextParam().data.getString("t");
            // A null or empty t is answered with -1 before anything is built; an exception while
            // building replies with -1 and the exception's message.
            if (TextUtils.isEmpty(urlString)){
                response.error(-1,"no t value",null);
            }else {
                JSONObject result = new JSONObject();
                result.put("c", HttpRequest.create().buildCommonParams(urlString));
                result.put("b",HttpRequest.create().buildUserParams(new RequestExtras()));
                response.success(result);
            }
        }catch (Exception e){
            response.error(-1,e.getLocalizedMessage(),null);
        }
    }
}
