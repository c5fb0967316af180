package ctrip.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Holds the live Application, its context and the activity in front, for code without a context at hand. */
public class FoundationContextHolder {
    /** The one Application context; set by MainApplication, never from getApplicationContext. */
    public static Context context;
    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static int startedCount;
    private static final List<ActivityPageIDProvider> pageIDProviders = new ArrayList<>();

    public interface ActivityPageIDProvider {
        String getPageIDForActivity(Activity activity);
    }

    public static Context getContext() {
        return context != null ? context : application;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Application getApplication() {
        return application;
    }

    public static synchronized void setApplication(Application app) {
        if (app == null || app == application) return;
        application = app;
        // Tracks the activity in front and how many are started, for getCurrentActivity/isAppOnForeground.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { currentActivity = new WeakReference<>(a); }
            public void onActivityStarted(Activity a) { startedCount++; }
            public void onActivityResumed(Activity a) { currentActivity = new WeakReference<>(a); }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { if (startedCount > 0) startedCount--; }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (currentActivity.get() == a) currentActivity = new WeakReference<>(null); }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static Activity getTopActivity() {
        Activity a = currentActivity.get();
        return a == null || a.isFinishing() ? null : a;
    }

    /** Lets a container set itself as current when the lifecycle order would leave another one held. */
    public static void correctCurrentActivity(Activity activity) {
        if (activity != null) currentActivity = new WeakReference<>(activity);
    }

    public static boolean isAppOnForeground() {
        return startedCount > 0;
    }

    public static void setActivityPageIDProviders(ActivityPageIDProvider... providers) {
        synchronized (pageIDProviders) {
            for (ActivityPageIDProvider p : providers) if (p != null) pageIDProviders.add(p);
        }
    }

    /** Page ID of an activity from the first registered provider that knows it, else null. */
    public static String getPageIDForActivity(Activity activity) {
        synchronized (pageIDProviders) {
            for (ActivityPageIDProvider p : pageIDProviders) {
                String id = p.getPageIDForActivity(activity);
                if (id != null) return id;
            }
        }
        return null;
    }
}
