/*
 * Static facade over the settings the wrapper shares: the HTTP client lives in HTTPManager's
 * static field, the context comes from FoundationContextHolder, and the IM kit's debug flag picks
 * the server environment.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.implus.lib.utils.IMPlusEnvUtils;

/** Shared settings of the phone SDK wrapper: HTTP client, environment, debug, network type. */
public class CommonUtils {
    public static void setHttpRequest(IHttpRequest request) {
        HTTPManager.setHttpRequest(request);
    }

    public static IHttpRequest getHttpRequest() {
        return HTTPManager.getHttpRequest();
    }

    public static Context getContext() {
        return FoundationContextHolder.getContext();
    }

    public static boolean isDebug() {
        return IMPlusEnvUtils.isDebugEnable();
    }

    public static ClientEnvironment getClientEnvironment() {
        // DEBUG whenever the debug flag is on, RELEASE otherwise.
        return isDebug() ? ClientEnvironment.DEBUG : ClientEnvironment.RELEASE;
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType() {
        Context c = getContext();
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo n = cm == null ? null : cm.getActiveNetworkInfo();
        // No context, no ConnectivityManager, no active network, or a network that is not
        // connected each give NONE.
        if (n == null || !n.isConnected()) return "NONE";
        // Any other connected type, such as Ethernet, reports MOBILE.
        return n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
