package ui.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;
import java.util.Locale;

import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.uikit.plugin.PluginContext;
import image.ImageLoader;
import voip.sdk.core.AppSession;

/**
 * Look and device state for the VoIP call screens. This app is the Ctrip-brand driver app, so the
 * Trip (international) brand, theme and style are off. The current activity is tracked once an
 * activity registers or the kit gets ready.
 */
public final class VoipUiUtils {
    private static final boolean TRIP_BRAND = false;
    private static final String PREFS = "voip-shared-preference-data";
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean tracking;

    private VoipUiUtils() {
    }

    public static boolean isTrip() {
        return TRIP_BRAND;
    }

    public static boolean isTripBrand() {
        return TRIP_BRAND;
    }

    public static boolean isTripTheme() {
        return TRIP_BRAND;
    }

    public static boolean isTripStyle() {
        return TRIP_BRAND;
    }

    /** The Ctrip style asks the platform AlertDialog for confirmations. */
    public static boolean useSystemDialog() {
        return !isTripTheme();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    public static String getUserId() {
        return CallConfig.getUserId();
    }

    /** The page the call was started from, reported with the call. */
    public static String getSourceApp() {
        return "App";
    }

    public static ImageLoader getImageLoader() {
        return AppSession.getInstance().getConfig() == null ? null : AppSession.getInstance().getConfig().getImageLoader();
    }

    /** The ongoing-call notification service runs unless the VoIP config disabled notifications. */
    public static boolean isNotificationServiceEnabled() {
        return AppSession.getInstance().getConfig() == null || !AppSession.getInstance().getConfig().isNotificationDisabled();
    }

    public static boolean isNotificationAllowed() {
        return areNotificationsEnabled(PluginContext.context);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Android 12+ refuses a foreground service started from the background: start it on resume. */
    public static boolean isStartServiceOnResume() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(PluginContext.context);
    }

    /** Android 13+, notifications not granted, and the request dialog not shown before. */
    public static boolean shouldRequestNotificationPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                && !prefs(context).getBoolean("notificationDialogShown", false);
    }

    public static void onNotificationDialogShown(Context context) {
        prefs(context).edit().putBoolean("notificationDialogShown", true).apply();
    }

    /** Screen reader (touch exploration) on. */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /** The after-call feedback page is off when the VoIP settings say so ("feedbackDisabled"). */
    public static boolean isFeedbackDisabled(Context context) {
        return prefs(context).getBoolean("feedbackDisabled", false);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** An incoming call shows over the lock screen and turns the screen on. */
    public static void applyWindowFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void registerActivity(Activity activity) {
        current = new WeakReference<>(activity);
        track(activity.getApplication());
    }

    public static Activity getCurrentActivity() {
        Activity a = current.get();
        return a == null || a.isFinishing() ? null : a;
    }

    public static Activity getTopActivity() {
        return getCurrentActivity();
    }

    /** Ready: the screen is on, so an incoming call can be seen. */
    public static boolean isReady(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    /** Wakes the screen briefly for an incoming call and starts tracking the current activity. */
    @SuppressWarnings("deprecation")
    public static void makeReady(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "voip:incoming").acquire(10_000);
        }
        if (context.getApplicationContext() instanceof Application) track((Application) context.getApplicationContext());
    }

    private static synchronized void track(Application app) {
        if (tracking || app == null) return;
        tracking = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) current = new WeakReference<>(null);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
