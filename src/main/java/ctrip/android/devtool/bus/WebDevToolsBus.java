/*
 * Registers a bus object that logs the business name on async data calls and otherwise does
 * nothing.
 */
package ctrip.android.devtool.bus;

import android.content.Context;

import androidx.annotation.Keep;

import ctrip.android.bus.BusObject;
import ctrip.android.devtool.DevToolLogger;

@Keep
public class WebDevToolsBus extends BusObject {
    public WebDevToolsBus(String host) {
        super(host);
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, BusObject.AsyncCallResultListener asyncCallResultListener, Object... args) {
        // The listener is never invoked here, so async callers get no result.
        DevToolLogger.printLog("doAsyncDataJob bizName:" + bizName);
    }

    @Override
    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    @Override
    public Object doDataJob(Context context, String actionType, Object... args) {
        // Synchronous data and URL jobs both return null for any input.
        return null;
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }
}
