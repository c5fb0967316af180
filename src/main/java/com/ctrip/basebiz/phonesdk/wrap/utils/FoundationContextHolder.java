/*
 * Supplies the phone SDK's context and checks whether the app's main process is in the foreground.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.ctrip.implus.lib.utils.ContextHolder;

/** Application context of the phone SDK (falls back to the app context the IM kit holds). */
public class FoundationContextHolder {
    public static Context context;

    public static Context getContext() {
        // A context set on the public field wins over the IM kit's holder.
        return context != null ? context : ContextHolder.getContext();
    }

    public static boolean isAppOnForeground() {
        Context c = getContext();
        ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return false;
        // Only the process named exactly as the package counts; a merely visible app, or no such
        // process, gives false.
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses())
            if (p.processName.equals(c.getPackageName())) return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return false;
    }
}
