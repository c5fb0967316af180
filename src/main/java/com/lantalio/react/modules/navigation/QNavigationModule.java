/*
 * Gives JavaScript navigation calls (open, back, backTo, gotoPage, home, close, exit) that act on
 * pages held by the QActivityStackManager singleton, plus setters for the home module name and
 * view names. Most calls resolve their Promise with a map of ret, status and msg built by invoke.
 * Status 0 means success and -1 a rejected request. Page lookups are scoped by the hybrid id read
 * from the context's QRNInfo extension, unless backTo is given one. backTo, close and gotoPage
 * check whether the page exists on the UI thread before they act.
 */
package com.lantalio.react.modules.navigation;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.QReactViewHelper;
import com.lantalio.react.base.QReactViewModule;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.utils.ArgumentsExtend;

@ReactModule(name = QNavigationModule.NAME)
public class QNavigationModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "QNavigation";

    public QNavigationModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @ReactMethod
    public void open(final String name, final ReadableMap params,final Promise promise){
        // Without a promise there is nothing to report to, so the call does nothing at all, not
        // even opening a page.
        if(promise == null){
            return;
        }
        if(TextUtils.isEmpty(name)){
            invoke(promise, false, -1, "function 'open' must have name!");
            return;
        }
        // A null params map is treated as an empty one, so the hasKey checks below are safe; the
        // same pattern repeats in the other methods.
        ReadableMap opts = params;
        if(opts == null){
            opts = Arguments.createMap();
        }

        String sceneConfigs = null;
        if (opts.hasKey("sceneConfigs")) {
            sceneConfigs = opts.getString("sceneConfigs");
        }
        Bundle initialProperties = new Bundle();
        // param is wrapped under a "param" key and stored as one JSON string. A map such as {id:1}
        // becomes {"param":{"id":1}}, and the string "abc" becomes {"param":"abc"}.
        if (opts.hasKey("param")) {
            try {
                JSONObject json = ArgumentsExtend.fromMapToJson(opts.getMap("param"));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("param", json);
                initialProperties.putString("qJsonInitProps",jsonObject.toJSONString());
            } catch (Exception e) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("param", opts.getString("param"));
                    initialProperties.putString("qJsonInitProps", jsonObject.toJSONString());
                } catch (Exception rawError) {
                    invoke(promise, false, -1, "param 只能为字符串或对象！");
                    return;
                }
            }
        }

        initialProperties.putBoolean("isQRCTShareStore", true);
        initialProperties.putString("pageName",name);
        // sceneConfigs stays null when the key is absent, and is stored as null.
        initialProperties.putString("sceneConfigs",sceneConfigs);

        Bundle openParams = new Bundle();
        // assertNotNull throws if the context has no hybrid id, so the page is never opened
        // without one.
        openParams.putString("hybridid", Assertions.assertNotNull(getHybridId()));
        openParams.putString("module", name);
        openParams.putBundle("initProps", initialProperties);
        QActivityStackManager.getInstance().open(openParams);
        // Resolves as soon as the open request is handed to the stack manager, not when the page
        // appears.
        invoke(promise, true,0,null);
    }

    @ReactMethod
    public void back(final ReadableMap params,final Promise promise){
        if(promise == null){
            return;
        }
        ReadableMap opts = params;
        if(opts == null){
            opts = Arguments.createMap();
        }
        QActivityStackManager.getInstance().back(opts);
        invoke(promise, true, 0, null);
    }

    @ReactMethod
    public void backTo(final String hybridId,final String name, final ReadableMap params,final Promise promise) {
        if (promise == null) {
            return;
        }
        if(TextUtils.isEmpty(name)){
            invoke(promise, false, -1, "function 'backTo' must have name!");
            return;
        }
        // The existence check and the navigation run together on the UI thread, so they see the
        // same stack state.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String hybridId_ = hybridId;
                if(TextUtils.isEmpty(hybridId_)){
                    // An empty hybridId falls back to this context's own id, so backTo can also
                    // target pages of another hybrid id when one is given.
                    hybridId_  = getHybridId();
                }
                if (!QActivityStackManager.getInstance().hasPage(hybridId_,name)) {
                    invoke(promise, false, -1, "could not find " + name + " , please checkout the NAME");
                    return;
                }
                ReadableMap opts = params;
                if(opts == null){
                    opts = Arguments.createMap();
                }
                QActivityStackManager.getInstance().backTo(hybridId_,name,opts);
                invoke(promise,true,0,null);
            }
        });
    }

    @ReactMethod
    public void gotoPage(final String name, final ReadableMap params,final Promise promise) {
        if (promise == null) {
            return;
        }
        if(TextUtils.isEmpty(name)){
            invoke(promise, false, -1, "function 'goTo' must have name!");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reuses an existing page of this hybrid id by going back to it, and only opens a
                // new one when none matches.
                if(QActivityStackManager.getInstance().hasPage(getHybridId(),name)){
                    backTo(getHybridId(),name,params,promise);
                }else{
                    open(name,params,promise);
                }
            }
        });
    }

    @ReactMethod
    public void home(final ReadableMap params,final Promise promise){
        ReadableMap opts = params;
        if(opts == null){
            opts = Arguments.createMap();
        }
        QActivityStackManager.getInstance().backToHome(getHybridId(),opts);
        invoke(promise, true,0,null);
    }

    @ReactMethod
    public void close(final String name,final Promise promise){
        if(promise == null){
            return;
        }
        if(TextUtils.isEmpty(name)){
            // An empty name closes the current page through back with empty options.
            back(Arguments.createMap(), promise);
        }else{
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!QActivityStackManager.getInstance().hasPage(getHybridId(),name)) {
                        invoke(promise, false, -1, "could not find " + name + " , please checkout the NAME");
                        return;
                    }
                    QActivityStackManager.getInstance().close(getHybridId(),name);
                    invoke(promise, true, 0, null);
                }
            });
        }
    }

    @ReactMethod
    public void exit(final ReadableMap params,final Promise promise){
        ReadableMap opts = params;
        if(opts == null){
            opts = Arguments.createMap();
        }
        QActivityStackManager.getInstance().exit(getHybridId(),opts);
        invoke(promise, true, 0, null);
    }

    @ReactMethod
    public void setHomeModuleName(String homeModuleName) {
        if (!TextUtils.isEmpty(homeModuleName)) {
            QReactViewHelper helper = QActivityStackManager.getInstance().getCurrentViewHelper();
            if (helper != null) {
                QReactViewModule viewModule = helper.getHomeModule();
                if (viewModule != null) {
                    viewModule.setModuleName(homeModuleName);
                }
            }
        }
    }

    @ReactMethod
    public void setViewName(final int viewId, final String viewName){

        // Empty names and non-positive view ids are ignored without any notice to JavaScript.
        if (!TextUtils.isEmpty(viewName) && viewId > 0) {
            QActivityStackManager.getInstance().setViewName(getHybridId(), viewId, viewName);
        }

    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Every result carries the same three keys. Successful calls pass msg as null.
     */
    private void invoke(Promise promise,boolean ret,int status,String msg){
        WritableMap result = Arguments.createMap();
        result.putBoolean("ret",ret);
        result.putInt("status",status);
        result.putString("msg",msg);
        promise.resolve(result);
    }

    /**
     * Reads the hybrid id from the QRNInfo extension on the application context's core, so each
     * call sees its current value.
     */
    private String getHybridId(){
        return getReactApplicationContext().getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId;
    }
}
