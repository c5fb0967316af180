/*
 * Provides a device identifier and an Android version check. getDeviceID fills the static cache
 * only when READ_PHONE_STATE is granted, and later calls read that cache. Without the permission
 * it returns an empty string and caches nothing.
 */
package com.lantalio.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

public class DeviceUtils {

    private static String mDeviceID;

    public static String getDeviceID(final Context context) {
        String phoneDeviceId = "";
        // The cache only counts as filled when it holds a non-empty value. If both lookups come
        // back empty, the next call tries again.
        if (TextUtils.isEmpty(mDeviceID)) {
            if (grantedReadPhoneStatePermission(context)) {
                // 有 READ_PHONE_STATE 权限的情况
                phoneDeviceId = AndroidUtils.getIMEI(context);
                // imei为空，采用adid
                if (TextUtils.isEmpty(phoneDeviceId)) {
                    phoneDeviceId = AndroidUtils.getADID(context);
                }
                // This runs only in the granted branch, so a call made before the permission is
                // granted caches nothing and returns "".
                mDeviceID = phoneDeviceId;
            }
        } else {
            phoneDeviceId = mDeviceID;
        }
        return phoneDeviceId;
    }

    private static boolean grantedReadPhoneStatePermission(Context context) {
        // Any result other than PERMISSION_DENIED counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
    }

    public static boolean isAboveQVersion() {
        // True when SDK_INT is greater than P, or when the release string is "Q" or "10" in any
        // letter case.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                || "Q".equalsIgnoreCase(Build.VERSION.RELEASE)
                || "10".equalsIgnoreCase(Build.VERSION.RELEASE);
    }
}
