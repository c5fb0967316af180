package com.lantalio.react.utils;

import android.content.Context;
import android.content.Intent;

/** Restarts the app: its launch screen in a new task, then this process ends. */
public class AppExitUtil {
    public static void restart2(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
