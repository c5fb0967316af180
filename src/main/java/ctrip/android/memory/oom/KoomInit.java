/*
 * Samples Java heap use on the main looper and flags destroyed activities that stay reachable,
 * logging both only as warnings. init stores the Application and starts a check that reposts
 * itself. initJavaLeak needs that stored Application, so it does nothing unless init ran first.
 * Each destroyed activity gets a weak reference tied to the shared queue and a delayed check that
 * forces a GC and reads the reference back.
 */
package ctrip.android.memory.oom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Memory watch: init logs when the Java heap passes 80% of its limit (checked every 30 s);
 * initJavaLeak watches destroyed activities and logs those still reachable 10 s after a GC.
 */
public class KoomInit {
    private static final String TAG = "KoomInit";
    private static Application app;
    /**
     * Main-looper handler, so the heap check and every leak check run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ReferenceQueue<Activity> queue = new ReferenceQueue<>();
    private static final Set<WeakReference<Activity>> watched = new HashSet<>();

    public static void init(Application application) {
        app = application;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Runtime rt = Runtime.getRuntime();
                long used = rt.totalMemory() - rt.freeMemory();
                // used counts only the heap in use; with a maxMemory of 256 MB the warning starts
                // above about 204.8 MB.
                if (used > rt.maxMemory() * 0.8) {
                    Log.w(TAG, "java heap high: " + used + "/" + rt.maxMemory());
                }
                // Reposting this same Runnable makes the check repeat every 30 s for the life of
                // the process; nothing removes it.
                handler.postDelayed(this, 30000);
            }
        }, 30000);
    }

    public static void initJavaLeak() {
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                final WeakReference<Activity> ref = new WeakReference<>(activity, queue);
                // watched keeps the WeakReference object itself (not the activity) strongly held
                // until its check runs.
                watched.add(ref);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Runtime.getRuntime().gc();
                        while (queue.poll() != null) {
                            // collected references leave the queue
                        }
                        // A non-null referent after the GC means something still holds the
                        // activity strongly.
                        Activity leaked = ref.get();
                        watched.remove(ref);
                        if (leaked != null) {
                            Log.w(TAG, "possible leak: " + leaked.getClass().getName());
                        }
                    }
                }, 10000);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }
}
