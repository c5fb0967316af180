/*
 * Turns one JS error report into a map holding the message, the stack text, the frame count and,
 * when the host knows it, the product name in use, then writes it both to logcat under the tag
 * "CRNError" and to the "o_crn_js_error" dev trace.
 */
package ctrip.android.reactnative.handler;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.runtime.ReactHostImpl;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Records JS errors reported by CRN pages, with the product of the host that raised them. */
public class CRNErrorHandler {
    public static void logRNErrorMessageByJSStack(ReactHostImpl host, String message, ReadableArray stack, String stackString) {
        Map<String, Object> data = new HashMap<>();
        data.put("message", message);
        data.put("stack", stackString);
        // A null stack array counts as zero frames instead of failing.
        data.put("frames", stack == null ? 0 : stack.size());
        if (host != null && host.getCRNInstanceInfo() != null) {
            data.put("productName", host.getCRNInstanceInfo().inUseProductName);
        }
        Log.e("CRNError", message + "\n" + stackString);
        UBTLogUtil.logDevTrace("o_crn_js_error", data);
    }
}
