/*
 * Handles decryptData by decrypting the enData string with the app's HTTP response decryption,
 * parsing the plain text as a JSON object and returning it to JavaScript.
 */
package com.preference.driver.hy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.preference.driver.http.HttpRequest;

/**
 * 用于到混合引擎解密
 */
public class DecryptPlugin extends BasePlugin {

    @Override
    @PluginAnnotation(name = "decryptData")
    public void receiveJsMsg(final JSResponse response, String param) {
        super.receiveJsMsg(response, param);
        try {
            String enData = response.getContextParam().data.getString("enData");
            JSONObject result = JSONObject.parseObject(HttpRequest.create().decryptResponse(enData));
            response.success(result);
        }catch (Exception e){
            response.error(-1,"paser json error",null);
        }
    }
}
