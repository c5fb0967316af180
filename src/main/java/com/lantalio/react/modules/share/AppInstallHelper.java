package com.lantalio.react.modules.share;

import android.content.Context;
import android.content.Intent;

/** Whether an app is installed with the given activity. */
public class AppInstallHelper {
    public static boolean isInstalled(Context context, String packageName, String activityName) {
        Intent intent = new Intent().setClassName(packageName, activityName);
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }
}
