// Stand-in for the Xiaomi push log switch.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {
    private static boolean fileLog = true;

    public static void disablePushFileLog(Context c) { fileLog = false; }
}
