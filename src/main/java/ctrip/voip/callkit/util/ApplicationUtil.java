/*
 * Tracks whether the app's activities are in the foreground and passes lifecycle events to one
 * registered ActivityStateListener. getApplication finds the Application lazily through reflection
 * and caches it in a public static field. registerListener builds a single
 * ActivityLifecycleCallbacks, seeds topActivityName, and registers the callbacks with that
 * Application at most once, under lock. Foreground and background are inferred from
 * topActivityName: a start while it is empty counts as coming to the foreground, and a stop of the
 * activity whose simple name it holds clears it and counts as going to the background.
 */
package ctrip.voip.callkit.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;

import java.lang.reflect.Method;

import ui.util.VoipUiUtils;

public class ApplicationUtil {
    public static Application application;
    /**
     * Guards only the one-time registration in registerListener.
     */
    public static final Object lock = new Object();
    private static boolean registered;
    private static ActivityStateListener listener;
    /**
     * Simple name of the activity that last started; empty means no activity is believed to be in
     * the foreground.
     */
    private static String topActivityName = "";
    static String getTopActivityName() {
        return topActivityName;
    }
    public interface ActivityStateListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);
    }

    /**
     * Calls findApplication only while the cache is null, so a failed lookup is tried again on the
     * next call.
     */
    public static Application getApplication() {
        if (application == null) {
            Application currentApplication = findApplication();
            application = currentApplication;
        }
        return application;
    }

    /**
     * Calls the hidden ActivityThread methods currentActivityThread and currentApplication by
     * reflection; any exception is printed and gives null.
     */
    public static Application findApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(null);

            Method getApplicationMethod = activityThreadClass.getDeclaredMethod("currentApplication");
            return (Application) getApplicationMethod.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Each call replaces the listener, while the callbacks object is built only once. If no
     * Application is found, the listener is stored but nothing is registered.
     */
    public static void registerListener(ActivityStateListener activityStateListener) {
        listener = activityStateListener;
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                /**
                 * onActivityCreated() 和 onActivityStarted()：创建和启动阶段。
                 * onActivityResumed() 和 onActivityPaused()：进入前台和离开前台。
                 * onActivityStopped() 和 onActivityDestroyed()：停止和销毁。
                 */
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    // 当前激活的Activity SimpleName
                    String name = activity.getClass().getSimpleName();
                    // Example: A starts while the name is empty, so onForeground fires; B then
                    // starts over A and sees the name A, so nothing fires.
                    boolean isFirstActivity = TextUtils.isEmpty(getTopActivityName());
                    LogWriter.i("ApplicationUtil: onActivityStarted, " +
                            "background to foreground: " + isFirstActivity
                            + ", current activity: " + name
                            + ", topActivityName: " + getTopActivityName());

                    if (isFirstActivity && listener != null)
                        listener.onForeground(activity);
                    // Set after the check, so the check sees the name from before this start.
                    topActivityName = name;
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    String name = activity.getClass().getSimpleName();
                    boolean currentIsTop = name.equals(getTopActivityName());
                    // 是否从前台切回后台
                    LogWriter.i("ApplicationUtil: onActivityStopped, foreground to background: " + currentIsTop +
                            " ,current activity: " + name + ", topActivityName: " + getTopActivityName());
                    // Continuing the example, A stopping behind B matches nothing; B stopping when
                    // the app is left clears the name and reports onBackground.
                    if (currentIsTop) {
                        topActivityName = "";
                        if (listener != null)
                            listener.onBackground(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            };
        }
        if (getApplication() == null) return;
        synchronized (lock) {
            if (!registered) {
                // Seeds the name from VoipUiUtils.getTopActivity, so an activity already shown
                // before registration is reported as going to the background when it stops.
                Activity activity = VoipUiUtils.getTopActivity();
                if (activity != null) {
                    topActivityName = activity.getClass().getSimpleName();
                } else {
                    topActivityName = "";
                }

                getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                registered = true;
            }
        }
    }
}
