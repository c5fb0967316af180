/*
 * Keeps one vendor push token and its vendor prefix in private preferences. Each save replaces
 * both values, so only the latest token is kept.
 */
package ctrip.android.pushsdkv2.utils;

import android.content.Context;

/** The phone-vendor push token (prefixed OP_/VI_/MZ_/HW_/XM_ by vendor), kept in preferences. */
public class StorageUtil {
    private static final String SP_NAME = "ctrip_push_v2";

    public static void savePushToken(Context context, String token, String vendorPrefix) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("token", token).putString("vendor", vendorPrefix).apply();
    }

    public static String getPushToken(Context context) {
        // Returns "" when nothing has been saved.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("token", "");
    }
}
