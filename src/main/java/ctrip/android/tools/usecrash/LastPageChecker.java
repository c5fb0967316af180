/*
 * Records the latest page and event in volatile static fields, which UserCrashInfoProvider reads,
 * and mirrors them to preferences once init has run. Activities are recorded on start and stop
 * only; fragments are recorded whenever setupLastPageCheck is called. init reads the previous
 * run's page before registering any callback, so it is captured before this run overwrites the
 * "page" key.
 */
package ctrip.android.tools.usecrash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Remembers the page the user was last on (activities, and CRN fragments reported through
 * setupLastPageCheck) and keeps it in preferences, so a crash report, even one written on the
 * next start, can tell where the user was.
 */
public class LastPageChecker {
    static volatile String lastPage = "";
    static volatile String lastEvent = "";
    static volatile long lastTime;
    /**
     * -1 means not set. The provider reports an empty age for any value of zero or less.
     */
    static volatile long birthTime = -1;
    /**
     * Null until init, and until then record only updates memory.
     */
    private static SharedPreferences sp;
    private static volatile String previousRunLastPage = "";
    private static UserCrashInfoProvider infoProvider;

    public static void init(Application application, UserCrashInfoProvider provider) {
        infoProvider = provider;
        sp = application.getSharedPreferences("last_page_checker", Context.MODE_PRIVATE);
        // Empty when no earlier run saved a page.
        previousRunLastPage = sp.getString("page", "");
        // Application-wide callbacks, so every activity of the process is covered without code of
        // its own.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                record(activity.getClass().getName(), "onStart");
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                record(activity.getClass().getName(), "onStop");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static UserCrashInfoProvider getInfoProvider() {
        return infoProvider;
    }

    /** The page kept by the previous run of the app. */
    public static String getPreviousRunLastPage() {
        return previousRunLastPage;
    }

    public static void setBirthTimeForUsageStatistics(long time) {
        birthTime = time;
    }

    public static void setupLastPageCheck(Fragment fragment, String event) {
        if (fragment != null) {
            record(fragment.getClass().getName(), event);
        }
    }

    private static void record(String page, String event) {
        lastPage = page;
        lastEvent = event;
        lastTime = System.currentTimeMillis();
        if (sp != null) {
            // apply writes in the background, so a crash right after a page change may leave the
            // older page for the next start to read.
            sp.edit().putString("page", page).putString("event", event).putLong("time", lastTime).apply();
        }
    }
}
