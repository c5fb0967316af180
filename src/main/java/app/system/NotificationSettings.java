/*
 * Opens system settings screens for this app's notifications and checks whether notifications are
 * enabled. If launching the notification settings screen throws, it falls back to the app details
 * screen. Every method uses the process-wide context from FoundationContextHolder. Each launch
 * sets NEW_TASK, which lets an activity start from a non-activity context.
 */
package app.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import ctrip.foundation.FoundationContextHolder;

/**
 * 跳转到通知管理界面
 */
public class NotificationSettings {
    /**
     * On O and later the public package extra is used with the literal "app_uid" extra. Older
     * releases get the literal "app_package"/"app_uid" extras.
     */
    public static void openNotificationSettings() {
        try {
            Intent intent = new Intent();

            // 跳转到应用的通知设置界面
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

            // The package name and uid are read from the same holder context, so both identify
            // this app.
            String packageName = FoundationContextHolder.getContext().getPackageName();
            int uid = FoundationContextHolder.getContext().getApplicationInfo().uid;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                intent.putExtra("app_uid", uid);
            } else {
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FoundationContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            // The fallback runs before the stack trace is printed, and any failure inside it is
            // caught and printed there.
            openAppDetailsSettings();
            e.printStackTrace();
        }
    }

    public static void openAppDetailsSettings() {
        try {
            // The package: URI scheme tells the system which app's details page to show.
            Uri packageUri = Uri.parse("package:" + FoundationContextHolder.getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FoundationContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean areNotificationsEnabled2() {
        // Returns false without calling NotificationManagerCompat when no context is set; it
        // checks the public field directly.
        if (FoundationContextHolder.context == null) return false;
        boolean areNotificationsEnabled = NotificationManagerCompat.from(FoundationContextHolder.getContext()).areNotificationsEnabled();
        return areNotificationsEnabled;
    }
}
