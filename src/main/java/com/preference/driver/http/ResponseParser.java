/*
 * Turns reply bytes into a BaseResult for a NetworkTask. The bytes are decoded as UTF-8 and first
 * tried as plain JSON, where a statusCode key marks a status-only reply. Any other reply goes
 * through TaxiLib.dLocal and is parsed into the result class of the task's ApiService.
 */
package com.preference.driver.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;
import com.preference.driver.tools.TaxiLib;

public final class ResponseParser {

    public static BaseResult parseResponse(byte[] data, NetworkTask networkTask) {
        BaseResult baseResult = null;
        if (data != null) {

            try {
                ApiService map = (ApiService) networkTask.serviceMap;
                String s = new String(data, 0, data.length, "utf-8");
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // A status reply fills only bstatus (code from statusCode, text from content)
                    // and skips dLocal entirely.
                    if (jsonObject.containsKey("statusCode")) {
                        baseResult = new BaseResult();
                        baseResult.bstatus.code = jsonObject.getIntValue("statusCode");
                        baseResult.bstatus.des = jsonObject.getString("content");
                        return baseResult;
                    }
                } catch (Exception ex) {

                }
                s = TaxiLib.dLocal(s);
                baseResult = JSON.parseObject(s, map.getResultClazz());
            } catch (Exception e) {
                LogTag http = LogTag.http;
                e.getMessage();
                QLog.logError();
            }
        }
        // Null when data is null or when the cast, decoding, dLocal or typed parse throws.
        return baseResult;
    }

}
