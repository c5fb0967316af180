package com.lantalio.react.devsupport;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw over other apps (needed by the dev float button). */
public class SystemWindowPermissionChecker {
    public static boolean hasSystemWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
