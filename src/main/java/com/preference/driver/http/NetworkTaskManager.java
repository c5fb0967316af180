/*
 * Sends old-style request tasks by handing each one to RequestSender for this app's context. One
 * instance is kept for the whole process.
 */
package com.preference.driver.http;

import android.content.Context;

import com.preference.driver.data.send.BaseParam;

/**
 * 老接口任务发送, 交给 RequestSender.startRequest.
 */
public class NetworkTaskManager {
    private static NetworkTaskManager instance;
    private final Context context;

    private NetworkTaskManager(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context fixes the instance, and contexts passed in later calls are
     * ignored.
     */
    public static synchronized NetworkTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTaskManager(context);
        }
        return instance;
    }

    public NetworkTask send(BaseParam param, ApiService service, int uiProperty, Request.RequestCallback callback) {
        return RequestSender.getInstance(context).startRequest(param, service, uiProperty, callback);
    }
}
