/*
 * Counts started activities. It traces foreground when the count leaves 0 and background when it
 * returns to 0. For example, A starts (1, foreground), B starts (2), A stops (1), B stops (0,
 * background).
 */
package ctrip.business.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.UBTLogUtil;

/** Watches the app going to foreground and background and traces each switch. */
public class AppLifecycleUtil {
    private static boolean inited;
    private static int started;

    public static synchronized void init() {
        Application app = FoundationContextHolder.getApplication();
        // A null application leaves inited false, so a later call can still register.
        if (inited || app == null) return;
        inited = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { if (started++ == 0) UBTLogUtil.logDevTrace("o_app_enter_foreground", null); }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            // The started > 0 check keeps the count from going below 0 when a stop arrives for an
            // activity started before registration.
            public void onActivityStopped(Activity a) { if (started > 0 && --started == 0) UBTLogUtil.logDevTrace("o_app_enter_background", null); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }
}
