/*
 * Maps action constants to request URLs and starts the host-list request. The base URL comes from
 * a system property, with a built-in fallback. requestHost runs the request synchronously through
 * ApiSyncTask, so the listener has been called by the time it returns.
 */
package com.vallalia.yacca.sdk.common.network;

import android.content.Context;

public class YaccaAPI {
    /** 获取推送 Host 列表的服务, 可由系统属性 driver.host.yacca 改写 (如 http://127.0.0.1:8080/) */
    private static final String API_HOST_JAVA = System.getProperty("driver.host.yacca", "http://api.example/").replaceAll("/*$", "/");

    /**
     * Used as an index into API_URLS, so its value must match the position of its entry.
     */
    public static final int ACTION_REQUEST_HOST         =   0;

    static final String[] API_URLS = new String[] {
        API_HOST_JAVA + "getyahosts",
    };

    public static void requestHost(Context context,
                                   ApiAsyncTask.ApiRequestListener listener,
                                   String parameter) {
        // The parameter is passed along, but the request entity built for it is always null.
        new ApiSyncTask(context, ACTION_REQUEST_HOST, listener, parameter).executeByVersion();
    }

}
