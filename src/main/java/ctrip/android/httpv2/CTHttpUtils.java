package ctrip.android.httpv2;

import android.util.Log;

import java.util.Map;

/** Logging of HTTP requests. */
public class CTHttpUtils {
    /** Records a request cancelled while on the road (sent, no reply yet). */
    public static void logOnRoadCancelRequest(String tag, String traceId, Map<String, String> info) {
        Log.i("CTHttp", "on-road request cancelled tag=" + tag + " traceId=" + traceId + " " + info);
    }
}
