/*
 * React Native bridge module that reports the version of a hybrid package to script code. Both
 * methods look the id up in HybridManager and answer through exactly one of the two callbacks.
 * Failure gets an empty map, and success gets a map whose only key, "version", holds the package's
 * integer version. getQpInfo prefers an Android-specific entry, while getOriginQpInfo reads the
 * entry for the id exactly as given.
 */
package com.lantalio.react.modules.qpversion;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.res.model.HybridInfo;

/**
 * 返回包的版本号
 */
public class QPModule extends ReactContextBaseJavaModule {

    public QPModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCTQpInfoManager";
    }

    @ReactMethod
    public void getQpInfo(String hybridId, Callback success, Callback faild) {
        if (TextUtils.isEmpty(hybridId)) {
            faild.invoke(Arguments.createMap());
            return;
        }
        //先判断安卓独立版本
        HybridInfo hybridInfo = HybridManager.getInstance().getHybridInfoById(hybridId + "_android");
        if (hybridInfo == null) {
            //没有安卓独立版本，取整个包版本
            hybridInfo = HybridManager.getInstance().getHybridInfoById(hybridId);
            if (hybridInfo == null) {
                faild.invoke(Arguments.createMap());
                return;
            }
        }
        WritableMap map = Arguments.createMap();
        map.putInt("version", hybridInfo.version);
        success.invoke(map);
    }

    @ReactMethod
    public void getOriginQpInfo(String hybied, Callback success, Callback faild) {
        if (TextUtils.isEmpty(hybied)) {
            faild.invoke(Arguments.createMap());
            return;
        }
        HybridInfo hybridInfo = HybridManager.getInstance().getHybridInfoById(hybied);
        if (hybridInfo == null) {
            faild.invoke(Arguments.createMap());
        } else {
            WritableMap map = Arguments.createMap();
            map.putInt("version", hybridInfo.version);
            success.invoke(map);
        }
    }
}
