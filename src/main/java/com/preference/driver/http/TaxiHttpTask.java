/*
 * Supplies the request body and reply parsing for a com.vallalia.net AbstractHttpTask.
 * buildHttpEntity puts device, client and stored identifiers plus the task key's description into
 * a JSON header, then sends it with the task's parameters as an encoded form pair.
 * dealWithResponse follows ResponseParser's rules but takes the result class from the task key and
 * returns the framework's BaseResult.
 */
package com.preference.driver.http;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ClientTag;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.LocalSettings.Field;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.TaxiLib;
import com.vallalia.model.response.BaseResult;
import com.vallalia.net.TaskListener;
import com.vallalia.net.task.AbstractHttpTask;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Builds the same c/b form body as TaxiLibRequest for tasks run through the com.vallalia.net task
 * framework, and parses their replies.
 */
public final class TaxiHttpTask extends AbstractHttpTask {

    public TaxiHttpTask(com.vallalia.net.NetworkTask networktask, TaskListener tasklistener) {
        super(networktask, tasklistener);
    }

    protected final HttpEntity buildHttpEntity() {
        // The 11 is only an initial capacity hint for the backing map; nine keys are added.
        JSONObject object = new JSONObject(11);
        object.put("uid", SystemUtils.getIMEI(DriverApplication.getContext()));
        object.put("model", Build.MODEL);
        object.put("osVersion", Build.VERSION.RELEASE);
        object.put("gid", LocalSettings.getSettingString(DriverApplication.getContext(), Field.PHONE_GID, ""));
        object.put("pid", "80010");
        object.put("cid", "C2850");
        object.put("vid", ClientTag.clientTag);
        object.put("osType", 0);
        // t is the only per-task field in the header; all others come from the device, build,
        // settings or constants.
        object.put("t", networkTask.param.key.getDesc());
        StringBuilder strbuilder = new StringBuilder();
        // Body shape is c=<header>&b=<params>, each value passed through convertPollParameter
        // before joining.
        strbuilder.append(NetworkTask.convertPollParameter("c", object.toString())).append("&")
                .append(NetworkTask.convertPollParameter("b", JSON.toJSONString(networkTask.param.param)));
        StringEntity entity = null;
        try {
            // With no charset given, StringEntity uses ISO-8859-1 and text/plain; if encoding
            // throws, the trace is printed and null is returned.
            entity = new StringEntity(strbuilder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public final BaseResult dealWithResponse(byte[] data) {
        BaseResult baseResult = null;
        if (data != null) {
            try {
                String s = new String(data, 0, data.length, "utf-8");
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // A statusCode reply maps straight to bstatus and skips dLocal and the typed
                    // parse.
                    if (jsonObject.containsKey("statusCode")) {
                        baseResult = new BaseResult();
                        baseResult.bstatus.code = jsonObject.getIntValue("statusCode");
                        baseResult.bstatus.des = jsonObject.getString("content");
                        return baseResult;
                    }
                } catch (Exception ex) {

                }
                // Non-status replies are decoded with dLocal, then parsed into the class named by
                // the task key; any failure leaves the result null.
                s = TaxiLib.dLocal(s);
                baseResult = JSON.parseObject(s, networkTask.param.key.getClazz());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseResult;
    }

    protected final String buildHttpResultString(byte[] data) {
        // Always null, so no string form of the reply is built.
        return null;
    }
}
