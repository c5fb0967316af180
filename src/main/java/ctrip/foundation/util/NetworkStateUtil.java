/*
 * Reports the active connection as a short label and gives the carrier name, both read from system
 * services through the context held by FoundationContextHolder. Each method catches exceptions and
 * returns a fixed fallback ("Unknown" or an empty string), so callers get a non-null string when
 * it returns.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import ctrip.foundation.FoundationContextHolder;

/** Network type (WIFI/2G/3G/4G/5G/None) and carrier name. */
public class NetworkStateUtil {
    public static String getNetworkTypeInfo() {
        try {
            ConnectivityManager cm = (ConnectivityManager) FoundationContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that exists but is not connected, both count as "None".
            if (info == null || !info.isConnected()) return "None";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            // Any connection that is not WIFI is classed by its mobile subtype. The five listed
            // types give 2G, LTE gives 4G and NR gives 5G; every other subtype, including unknown
            // ones, falls to the default "3G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT: case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "3G";
            }
        } catch (Exception e) {
            // A missing context or service surfaces here as an exception, for example a
            // NullPointerException, and is reported as "Unknown".
            return "Unknown";
        }
    }

    public static String getCarrierName() {
        try {
            TelephonyManager tm = (TelephonyManager) FoundationContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
