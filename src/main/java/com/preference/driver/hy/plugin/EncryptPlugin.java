/*
 * Handles driver_encrypt by taking orderid and psw from the nested data object and running them
 * through DesEncryptor.encryptDes and then TaxiLib.eLocal. It returns the UTF-8 URL-encoded text
 * as result.
 */
package com.preference.driver.hy.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.preference.driver.tools.DesEncryptor;
import com.preference.driver.tools.TaxiLib;

import java.net.URLEncoder;

/**
 * 加密
 */
public class EncryptPlugin extends BasePlugin {

    @Override
    @PluginAnnotation(name = "driver_encrypt")
    public void receiveJsMsg(JSResponse response,String params){
        String orderid = "";
        String psw = "";

        // 获取传入参数
        try {
            JSONObject lastData = response.getContextParam().data.getJSONObject("data");
            orderid = lastData.getString("orderid");
            psw = lastData.getString("psw");
        }catch (Exception e){
            response.error(10, "Get param error", null);
            return;
        }

        // Null and empty strings both count as missing and give code 30, while failures inside the
        // encryption give code 20, so JavaScript can tell the three cases apart.
        if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(psw)) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", URLEncoder
                        .encode(TaxiLib.eLocal(DesEncryptor.encryptDes(orderid, psw)), "utf-8"));
                response.success(result);
            } catch (Exception e) {
                response.error(20, "encrypt error ", null);
            }
        } else {
            response.error(30, "param cannot be empty", null);
        }
    }
}
