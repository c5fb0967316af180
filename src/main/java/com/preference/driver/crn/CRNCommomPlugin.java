/*
 * Exposes a JS method on the "Common" plugin that stores the front-end identity type in a static
 * field, and a static getter for request code. The stored value is shared by the whole process. It
 * starts at 0 until JS sets it.
 */
package com.preference.driver.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;

/**
 * RN 页面的通用能力: 记下前端当前的用户身份类型, 随 SOA 请求头 userIdentityFrontType 发出.
 */
public class CRNCommomPlugin implements CRNPlugin {
    /**
     * Volatile, so a value written on the bridge thread is seen by readers on other threads.
     */
    private static volatile int userIdentityFrontType;

    @Override
    public String getPluginName() {
        // JS addresses this plugin by this name.
        return "Common";
    }

    public static int getUserIdentityFrontType() {
        return userIdentityFrontType;
    }

    @CRNPluginMethod("setUserIdentityFrontType")
    public void setUserIdentityFrontType(Activity activity, String funName, ReadableMap params, Callback callback) {
        // Missing params or a missing "type" key keeps the previous value, and the call still
        // answers success.
        if (params != null && params.hasKey("type")) {
            userIdentityFrontType = params.getInt("type");
        }
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(funName));
    }
}
