/*
 * Bridges logging calls from React Native JS to native UBT logging. Each CRNPluginMethod handler
 * receives the calling activity, the function name, a ReadableMap of arguments and a callback.
 * Most handlers read an "info" map and pass it through appendProductName, so the active instance's
 * product name and package id travel with it. They then hand it to a UBTLogUtil or
 * UBTLogPrivateUtil call and mirror the raw params as JSON through CRNLogClient.wsUBTLog. Only
 * logPromiseError and the wildcard entry answer the callback.
 */
package com.preference.driver.crn;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.handler.CRNErrorHandler;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.tools.CRNLogClient;
import ctrip.android.reactnative.utils.CRNContainerUtil;
import ctrip.crn.CRNUIEventListener;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>客户端主要App日志的Plugin</p>
 *
 */
public class CRNLogPlugin implements CRNPlugin {

    /**
     * JS calls reach this plugin under the name "Log" and are dispatched by the CRNPluginMethod
     * values below, with "*" taking any other name.
     */
    @Override
    public String getPluginName() {
        return "Log";
    }

    /**
     * Copies params into a fresh map, so the caller's map is not changed, then adds __product_name
     * and __pkg_id from the activity's React instance. Those two keys overwrite same-named keys
     * from params. With null params the result holds only the two product keys. With no instance
     * or no instance info it holds only the copied params, and it may be empty. It never returns
     * null.
     */
    private Map<String, Object> appendProductName(Activity activity, Map<String, ?> params) {
        Map<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        ReactHostImpl reactInstance = CRNContainerUtil.getReactInstance(activity);
        if (reactInstance != null && reactInstance.getCRNInstanceInfo() != null) {
            data.put("__product_name", reactInstance.getCRNInstanceInfo().inUseProductName);
            data.put("__pkg_id", reactInstance.getCRNInstanceInfo().inUseProductPkgId);
        }
        return data;
    }

    /**
     * RN当中ErrorUtils默认的ExceptionHandler
     * @param activity
     * @param funName
     * @param params
     * @param callback
     */
    @CRNPluginMethod("logPromiseError")
    public void logPromiseError(
            Activity activity, final String funName, ReadableMap params, Callback callback) {
        String message = params.getString("message");
        String stackString = params.getString("stackString");
        ReadableArray stack = params.getArray("stack");

        // Only a CRN activity, old-style or preloaded, whose plugin activity is not empty supplies
        // an instance. A plain Activity or an empty container leaves currentInstance null, and the
        // call ends without answering the callback.
        ReactHostImpl currentInstance = null;
        if (activity instanceof CRNBaseActivity && !((CRNBaseActivity) activity).isPluginActivityIsEmpty()) {
            // 新的activity
            currentInstance = ((CRNBaseActivity) activity).getReactInstance();
        } else if (activity instanceof CRNBaseActivityV2 && !((CRNBaseActivityV2) activity).isPluginActivityIsEmpty()) {
            // 预加载Activity
            currentInstance = ((CRNBaseActivityV2) activity).getReactInstance();
        }
        if (currentInstance == null) {
            return;
        }

        // Reports the JS error against the resolved instance, with both the structured stack array
        // and its string form, before the success callback is sent.
        CRNErrorHandler.logRNErrorMessageByJSStack(currentInstance, message, stack, stackString);

        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(funName));
    }

    /**
     * 向UBT打自定义log
     * @param activity
     * @param funName
     * @param params
     * @param callback
     */
    @CRNPluginMethod("logCode")
    public void logCode(Activity activity, final String funName, ReadableMap params, Callback callback) {
        // A null params map ends the call before any UBT logging or websocket mirroring.
        if (params == null) {
            return;
        }

        ReadableMap dataMap = params.getMap("info");
        // The info map goes through toHashMap, which keeps its value types, unlike logMetric and
        // logMonitor, which stringify values with toStringHashMap.
        String codeName = CRNPluginManager.checkValidString(params, "code");

        UBTLogUtil.logAction(codeName, appendProductName(activity, ReactNativeJson.toHashMap(dataMap)));

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        // The whole params map is mirrored, not just info. A null conversion skips only the
        // mirror, and the UBT call has already been made.
        if (json != null) {
            CRNLogClient.wsUBTLog("logCode", JSON.toJSONString(json));
        }
    }

    /**
     *从js向UBT打trace log
     * @param activity
     * @param funName
     * @param params
     * @param promise
     */
    @CRNPluginMethod("logTrace")
    public void logTrace(Activity activity, final String funName, ReadableMap params, Callback promise) {
        if (params == null) {
            return;
        }
        // Same flow as logCode, but the name comes from "traceName" and the record goes to
        // UBTLogUtil.logTrace.
        ReadableMap dataMap = params.getMap("info");
        Map<String, Object> paraMap = appendProductName(activity, ReactNativeJson.toHashMap(dataMap));
        String traceName = CRNPluginManager.checkValidString(params, "traceName");

        if (paraMap != null) {
            UBTLogUtil.logTrace(traceName, paraMap);
        } else {
            UBTLogUtil.logTrace(traceName, null);
        }

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("logTrace", JSON.toJSONString(json));
        }
    }

    /**
     * 向UBT打开发同学识别的trace log
     * @param activity
     * @param funName
     * @param params
     * @param promise
     */
    @CRNPluginMethod("logDevTrace")
    public void logDevTrace(Activity activity, final String funName, ReadableMap params, Callback promise) {
        if (params == null) {
            return;
        }
        // Same flow as logTrace, except that the record goes to UBTLogUtil.logDevTrace and is
        // mirrored under the "logDevTrace" label.
        ReadableMap dataMap = params.getMap("info");
        Map<String, Object> paraMap = appendProductName(activity, ReactNativeJson.toHashMap(dataMap));
        String traceName = CRNPluginManager.checkValidString(params, "traceName");

        if (paraMap != null) {
            UBTLogUtil.logDevTrace(traceName, paraMap);
        } else {
            UBTLogUtil.logDevTrace(traceName, null);
        }

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("logDevTrace", JSON.toJSONString(json));
        }
    }

    /**
     * 向UBT log下单页的业务数据
     * @param activity
     * @param funName
     * @param params
     * @param promise
     */
    @CRNPluginMethod("logOrder")
    public void logOrder(Activity activity, final String funName, ReadableMap params, Callback promise) {
        if (params == null) {
            return;
        }
        // orderID and pageName are read with plain getString, not checkValidString. Unlike the
        // other UBT handlers, nothing is mirrored to the websocket log.
        ReadableMap dataMap = params.getMap("info");

        UBTLogUtil.logOrder(params.getString("orderID"), params.getString("pageName"),
                appendProductName(activity, ReactNativeJson.toHashMap(dataMap)));
    }

    /**
     * 打intent log 数据格式为Json object.
     * @param activity  CRNBaseActivity, 现在基本都是
     * @param params
     */
    @CRNPluginMethod("logPage")
    public void logPage(Activity activity, final String funName, ReadableMap params, Callback callback) {
        if (params == null) {
            return;
        }

        ReadableMap dataMap = params.getMap("info");
        // The "page" value becomes the page code of the page view record, and the info values plus
        // product keys become its attributes.
        String page = CRNPluginManager.checkValidString(params, "page");

        Map<String, Object> paraMap = appendProductName(activity, ReactNativeJson.toHashMap(dataMap));

        UBTLogUtil.logPageView(
                page, //pageCode
                paraMap
        );

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("logPage", JSON.toJSONString(json));
        }
    }

    /**
     * metricName and metricValue are read from the top-level params. The info values are
     * stringified by toStringHashMap, get the product keys added, and are copied into the raw
     * eventInfo map passed to logMetric.
     */
    @CRNPluginMethod("logMetric")
    public void logMetric(Activity activity, final String funName, ReadableMap params, Callback callback) {
        if (params == null) {
            return;
        }
        ReadableMap dataMap = params.getMap("info");

        Map eventInfo = new HashMap<>();
        Map<String, Object> paramMap = appendProductName(activity, ReactNativeJson.toStringHashMap(dataMap));
        if (paramMap != null) {
            eventInfo.putAll(paramMap);
        }

        UBTLogUtil.logMetric(
                CRNPluginManager.checkValidString(params, "metricName"),
                CRNPluginManager.checkValidDouble(params, "metricValue"),
                eventInfo);

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("logMetric", JSON.toJSONString(json));
        }
    }

    /**
     * for internal use: logError
     * @param activity
     * @param params
     */
    @CRNPluginMethod("logError")
    public void logError(Activity activity, final String funName, ReadableMap params, Callback callback) {
        if (params == null) {
            return;
        }
        ReadableMap dataMap = params.getMap("info");
        Map<String, Object> paramMap = appendProductName(activity, ReactNativeJson.toHashMap(dataMap));

        String title = CRNPluginManager.checkValidString(params, "title");
        String subtitle = CRNPluginManager.checkValidString(params, "subTitle");
        String organizationId = CRNPluginManager.checkValidString(params, "organizationId");
        // The application id is always passed as an empty string; title, subTitle and
        // organizationId come from JS.
        String applicationid = "";

        UBTLogUtil.logCustomError(title, subtitle, organizationId, applicationid, paramMap);

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("logError", JSON.toJSONString(json));
        }
    }

    /**
     * for internal use: logMonitor
     * @param activity
     * @param params
     */
    @CRNPluginMethod("logMonitor")
    public void logMonitor(Activity activity, final String funName, ReadableMap params, Callback callback) {
        if (params == null) {
            return;
        }
        ReadableMap dataMap = params.getMap("info");
        Map<String, Object> paramMap = appendProductName(activity, ReactNativeJson.toStringHashMap(dataMap));

        // Like logMetric, the name and numeric value come from the top-level params and the info
        // values are stringified. The record goes through UBTLogPrivateUtil.logMonitor.
        UBTLogPrivateUtil.logMonitor(CRNPluginManager.checkValidString(params, "monitorName"), CRNPluginManager.checkValidDouble(params, "monitorValue"), paramMap);

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("logMonitor", JSON.toJSONString(json));
        }
    }

    /**
     * Forwards page performance to the context config. extData is converted only when the key is
     * present and holds a map; otherwise null is passed. Any exception, including one from a null
     * params map, is printed and swallowed, and the callback is never answered.
     */
    @CRNPluginMethod("logMarketPagePerformance")
    public void logMarketPagePerformance(Activity activity, final String funName, ReadableMap params, Callback callback) {
        try {
            String buType = params.getString("buType");
            String pageCode = params.getString("pageCode");
            HashMap<String, String> extData = null;

            if (params.hasKey("extData") && params.getType("extData") == ReadableType.Map) {
                extData = ReactNativeJson.toStringHashMap(params.getMap("extData"));
            }
            CRNConfig.getContextConfig().logMarketPagePerformance(buType, pageCode, extData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers any method name not matched by another entry with a failure map carrying "unknow
     * action for Log".
     */
    @CRNPluginMethod("*")
    public void allElseEntry(Activity activity, final String funName, ReadableMap params, Callback callback) {
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(funName, "unknow action for Log"));
    }

    /**
     * 从JS直接向UBTlog,用于JS侧打点
     * @param activity
     * @param params
     */
    @CRNPluginMethod("trackJSLog")
    public void trackJSLog(Activity activity, final String funName, ReadableMap params, Callback callback) {
        if (params == null) {
            return;
        }

        ReadableMap dataMap = params.getMap("info");
        // Unlike logCode, "code" is read with plain getString, and the record goes to
        // UBTLogPrivateUtil.trackJSLog.
        String codeName = params.getString("code");

        UBTLogPrivateUtil.trackJSLog(codeName, appendProductName(activity, ReactNativeJson.toHashMap(dataMap)));

        // 同步websocket日志
        JSONObject json = ReactNativeJson.convertMapToFastJson(params);
        if (json != null) {
            CRNLogClient.wsUBTLog("trackJSLog", JSON.toJSONString(json));
        }
    }

    /**
     * Sends CRNPageRenderSuccess to JS, carrying the milliseconds from the instance's
     * enterViewTime to now, but only if isRendered is set when the check runs. Returns early when
     * the activity has no React instance.
     */
    @CRNPluginMethod("logPageRenderFinished")
    public void setLogPageRenderFinished(Activity activity, final String funName, ReadableMap params, Callback promise) {
        try {
            final ReactHostImpl reactInstance = CRNContainerUtil.getReactInstance(activity);
            if (reactInstance == null) return;

            if (params.getBoolean("flag")) {
                new CRNUIEventListener() {

                    @Override
                    public void onViewUpdated() {
                        try {
                            if (reactInstance.getCRNInstanceInfo().isRendered) {
                                WritableMap params = Arguments.createMap();
                                params.putDouble("time", System.currentTimeMillis() - reactInstance.getCRNInstanceInfo().enterViewTime);
                                CRNInstanceManager.emitDeviceEventMessage(reactInstance, "CRNPageRenderSuccess", params);
                            }
                        } catch (Exception e) {
                            LogUtil.e("error when setLogPageRenderFinished", e);
                        }
                    }
                };
            }

            // The check runs only when a React context exists. It runs once, on the main thread,
            // one second later, and if the instance is not rendered by then no event is sent.
            // Example: enterViewTime 10000 and a run at 12500 emit time 2500.
            if (reactInstance.getCurrentReactContext() != null) {
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (reactInstance.getCRNInstanceInfo().isRendered) {
                                WritableMap params = Arguments.createMap();
                                params.putDouble("time", System.currentTimeMillis() - reactInstance.getCRNInstanceInfo().enterViewTime);
                                CRNInstanceManager.emitDeviceEventMessage(reactInstance, "CRNPageRenderSuccess", params);
                            }
                        } catch (Exception e) {
                            // The catch keeps a failure inside the delayed check from being thrown
                            // on the main thread.
                            LogUtil.e("error when setLogPageRenderFinished", e);
                        }
                    }
                }, 1000);
            }

        } catch (Exception e) {
            // Failures while reading params or scheduling the check are logged and not thrown back
            // across the bridge.
            LogUtil.e("error when setLogPageRenderFinished", e);
        }
    }
}
