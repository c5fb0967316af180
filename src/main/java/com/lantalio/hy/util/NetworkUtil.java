/*
 * Looks up the active network through ConnectivityManager and reports whether it is connected and
 * a short type label. Both public methods share the same lookup, so a missing service and no
 * active network both count as offline.
 */
package com.lantalio.hy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's network: connected or not, and its type ("wifi", "2g", "3g", "4g", "unknown", "none"). */
public class NetworkUtil {
    /**
     * Null when the connectivity service is unavailable or no network is active.
     */
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static String getNetworkTypeDescription(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is not connected still gives "none", matching isConnected.
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "unknown";
        // Mobile subtypes map to generations: GPRS, EDGE, CDMA, 1xRTT and iDEN give "2g", LTE
        // "4g", NR "5g", and any other subtype falls to "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }
}
