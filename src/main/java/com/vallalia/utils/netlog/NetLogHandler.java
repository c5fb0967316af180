/*
 * Wraps a monitor string in a NetLogParam and starts a NETLOG request whose progress messages go
 * to the given handler.
 */
package com.vallalia.utils.netlog;

import android.os.Handler;

import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.netlog.param.NetLogParam;

public class NetLogHandler {

    private static final String TAG = "NetLogHandler";

    public static void sendNetLog(String monitor, Handler uiHandler) {
        NetLogParam param = new NetLogParam();
        param.monitor = monitor;
        Request.startRequest(param, ServiceMap.NETLOG, uiHandler);
    }
}
