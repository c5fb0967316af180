/*
 * Starts an ordinary phone call for a caller that only has the callee number and a few tracing
 * strings. startPstnCall packs them into the key-value map that PstnCaller.callPstn reads. It also
 * wraps the caller's callback, so the JSON result string reaches it only when that callback is not
 * null. The single instance comes from a lazily loaded holder class.
 */
package app.http;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PhoneCallService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM initialises PhoneCallServiceHolder, and with it the instance, once and thread-safely
     * on the first call.
     */
    public static PhoneCallService getInstance() {
        return PhoneCallServiceHolder.INSTANCE;
    }

    public static class PhoneCallServiceHolder {

        public static final PhoneCallService INSTANCE = new PhoneCallService();

    }


    public void startPstnCall(final Activity activity, String calleeNumber, String contentJson, String orderId, String traceContent, final PstnCaller.ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, calleeNumber, contentJson, orderId, traceContent, callback}, this, changeQuickRedirect, false, 8923, new Class[]{Activity.class, String.class, String.class, String.class, String.class, PstnCaller.ResultCallback.class}).isSupported) {
            return;
        }
        Map<String, String> paramsMap = new HashMap();
        // callPstn reports a parameter error when this value is null or empty, before any SIM or
        // permission check.
        paramsMap.put("phoneNumber", calleeNumber);
        // With an empty channel number, launchDialer dials the bare number with nothing appended.
        paramsMap.put("channelNumber", "");
        paramsMap.put("traceContent", traceContent);
        // callPstn passes traceContent and pageId on to the permission step, where they arrive as
        // propertyCode and parentOrderId.
        paramsMap.put("pageId", contentJson);
        paramsMap.put("appId", "com.preference.driver");
        paramsMap.put("appVersion", "852.001");
        paramsMap.put("extData", traceContent);
        paramsMap.put("userId", orderId);
        paramsMap.put("sendUserInfo", traceContent);
        paramsMap.put("auth", "");

        PstnCaller.getInstance().callPstn(activity, paramsMap, new PstnCaller.ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8924, new Class[]{String.class}).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onResult(str);
                }
            }
        });
    }

}
