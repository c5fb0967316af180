/*
 * Answers "network.getType" with a JSON object whose "networkType" field holds the description
 * NetworkUtil gives for the current connection.
 */
package com.lantalio.hy.plugin.network;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.NetworkUtil;

/**
 * @Description 获取当前网络类型
 * 
 */
public class NetworkType implements HyPlugin {

    @Override
    @PluginAnnotation(name = "network.getType")
    public void receiveJsMsg(JSResponse jsResponse, String handlerName) {
        // Uses the context held by ProjectManager rather than the web view's context.
        Context context = ProjectManager.getInstance().getContext();
        String netTypeName = NetworkUtil.getNetworkTypeDescription(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("networkType", netTypeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is sent even if the put failed, in which case it has no fields.
        jsResponse.success(jsonObject);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestory() {

    }

}
