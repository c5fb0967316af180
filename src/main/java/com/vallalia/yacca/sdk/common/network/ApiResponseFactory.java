/*
 * Turns a response body into a result object chosen by the action index. parse dispatches on the
 * action, always closes the stream and logs the outcome. It returns null when the action is
 * unknown, when parsing throws, or when nothing valid was found.
 */
package com.vallalia.yacca.sdk.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

public final class ApiResponseFactory {

    private ApiResponseFactory() {}

    public static Object parse(Context context, ApiResponse response) {
        Object result = null;
        String action = "";

        InputStream data = response.content;

        try {
            switch (response.action) {
                case YaccaAPI.ACTION_REQUEST_HOST:
                    action = "ACTION_CAPTURE_INFORMATION";
                    result = parseHostList(context, data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            RLog.D.p(action + " has other unknown Exception", e);
        } finally {
            Utils.closeStreamSilently(data);
        }

        if (null == result) {
            RLog.D.p(action + "'s Response is null");
        } else {
            RLog.D.p(action + "'s Response is : " + result.toString());
        }

        return result;
    }

    private static Object parseHostList(Context context, InputStream data) {
        String host = Utils.readStreamSilently(data, false);
        if (TextUtils.isEmpty(host)){
            RLog.E.p("Host is null...");

            return null;
        }
        String[] hosts = host.split(",");
        if (null == hosts || hosts.length == 0) {
            RLog.E.p("IllegalArgumentException when parse host...");

            return null;
        }

        // The capacity equals the number of entries, so add can never overflow this bounded queue.
        LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>(hosts.length);
        for(String hostName : hosts) {
            if (!TextUtils.isEmpty(hostName) && hostName.matches("^[0-9\\.]+:[0-9]+$")) {
                queue.add(hostName);
            } else {
                RLog.E.p("bad host ---> " + hostName);
            }
        }

        // An empty queue is reported as null, so callers see no hosts rather than an empty
        // container.
        return (queue.size() == 0) ? null : queue;
    }
}
