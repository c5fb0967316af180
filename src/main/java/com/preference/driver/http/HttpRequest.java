/*
 * Adapts the older request style to HttpClient2 by turning each ResultListener into an
 * HttpClient2.HttpCallback, and builds the c and b parameters and decrypts responses for H5 pages.
 * The request methods differ only in how they post: silently with no page, or with the calling
 * Activity for a waiting dialog.
 */
package com.preference.driver.http;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.tools.TaxiLib;

/**
 * 老接口请求 (参数为 RequestParams / RequestExtras, 回调 ResultListener), 经 HttpClient2 发送;
 * 另给 H5 插件拼 c/b 参数与解密响应.
 */
public class HttpRequest {
    /**
     * One shared instance, created when the class loads; both create and getInstance return it, so
     * the object holds no per-request state.
     */
    private static final HttpRequest INSTANCE = new HttpRequest();

    public static HttpRequest create() {
        return INSTANCE;
    }

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    public void executeSilently(ApiService service, RequestParams params, ResultListener listener) {
        HttpClient2.getInstance().postSilence(service, params, wrap(listener));
    }

    /**
     * The activity is passed twice because HttpClient2.post takes it in two roles, and true asks
     * it to show the waiting dialog.
     */
    public void executeWithDialog(Activity activity, ApiService service, RequestParams params, ResultListener listener) {
        HttpClient2.getInstance().post(activity, activity, service, params, true, wrap(listener));
    }

    public void request(Activity activity, ApiService service, RequestParams params, ResultListener listener) {
        executeWithDialog(activity, service, params, listener);
    }

    /** H5 用的 c 参数: 客户端信息, t 为接口名 */
    public String buildCommonParams(String apiName) {
        // Example: apiName "getOrder" gives a JSON object whose t is "getOrder", with model,
        // osVersion and vid from the device and build, and osType fixed at 0.
        JSONObject c = new JSONObject();
        c.put("t", apiName);
        c.put("model", android.os.Build.MODEL);
        c.put("osVersion", android.os.Build.VERSION.RELEASE);
        c.put("vid", com.preference.driver.constants.VersionConstants.COMMON_VERSION_ID);
        c.put("osType", 0);
        return c.toJSONString();
    }

    /** H5 用的 b 参数: 参数 json */
    public String buildUserParams(RequestParams params) {
        return JSON.toJSONString(params.params);
    }

    public String decryptResponse(String data) {
        return TaxiLib.dLocal(data);
    }

    /**
     * Each HttpCallback event maps to one listener method, and each call checks for null, so
     * passing no listener sends the request and drops its outcome.
     */
    private static HttpClient2.HttpCallback<Object> wrap(final ResultListener listener) {
        return new HttpClient2.HttpCallback<Object>() {
            @Override
            public void onHttpStart() {
                if (listener != null) listener.onStart2();
            }

            @Override
            public void onHttpResult(Object result) {
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onHttpFail(BaseResult result) {
                if (listener != null) listener.onError(result);
            }
        };
    }
}
