/*
 * Handles webview.logout by reading errMsg from the nested data object and showing it as an
 * account error on the activity at the top of the app's stack, if there is one.
 */
package com.preference.driver.hy.plugin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.NotifyHelper;

/**
 * 用于混合引擎通知登出，在顶部页面提示错误信息
 */
public class LogoutPlugin extends BasePlugin {

    @Override
    @PluginAnnotation(name = "webview.logout")
    public void receiveJsMsg(JSResponse response, String param) {
        // Any failure, such as data not being a JSON object, is ignored, and no success or error
        // reply goes back to JavaScript on any path.
        try {
            JSONObject params = (JSONObject) response.getContextParam().data.get("data");
            String errMsg = params.getString("errMsg");
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if(activity != null)
                NotifyHelper.showAccountError((Context) activity, errMsg);
        } catch (Exception e) {
        }
    }
}
