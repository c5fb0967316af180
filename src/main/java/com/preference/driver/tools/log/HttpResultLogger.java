/*
 * Singleton that writes each old-style request's API name and status code to the http log. Failed
 * requests are also reported as the dev trace o_driver_http_fail, with api, code and des.
 */
package com.preference.driver.tools.log;

import android.content.Context;

import com.preference.driver.http.NetworkTask;
import com.preference.driver.tools.QLog;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * 老接口结果日志: 失败的请求 (接口名, 状态码, 描述) 上报, 全部写入 http 日志.
 */
public class HttpResultLogger {
    private static HttpResultLogger instance;
    private final Context context;

    private HttpResultLogger(Context context) {
        this.context = context;
    }

    public static synchronized HttpResultLogger getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept, as its application context. Context
            // arguments on later calls are ignored.
            instance = new HttpResultLogger(context.getApplicationContext());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void parseHttpResult(NetworkTask task) {
        // Tasks without a serviceMap are skipped entirely, so nothing is logged for them.
        if (task == null || task.serviceMap == null) {
            return;
        }
        int code = task.getBstatusCode();
        QLog.log(QLog.LogTag.http, task.serviceMap.getAPIName() + " -> " + code);
        if (!task.isSuccess()) {
            Map<String, Object> data = new HashMap<>();
            data.put("api", task.serviceMap.getAPIName());
            data.put("code", code);
            // des is empty when the result or its bstatus is null.
            data.put("des", task.result == null || task.result.bstatus == null ? "" : task.result.bstatus.des);
            UBTLogUtil.logDevTrace("o_driver_http_fail", data);
        }
    }
}
