/*
 * Reads the active network from ConnectivityManager. Both queries treat a missing service or no
 * active network as offline.
 */
package com.ctrip.implus.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo n = info(context);
        return n != null && n.isConnected();
    }

    /** 0 none, 1 wifi, 2 mobile, 3 other. */
    public static int getNetworkClassByType(Context context) {
        NetworkInfo n = info(context);
        // Example: a connected Wi-Fi network returns 1, while a disconnected one returns 0 before
        // its type is checked.
        if (n == null || !n.isConnected()) return 0;
        if (n.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        return n.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }
}
