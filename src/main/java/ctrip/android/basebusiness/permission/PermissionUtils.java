/*
 * Reports whether the app may post notifications, as NotificationManagerCompat reads it for the
 * given context.
 */
package ctrip.android.basebusiness.permission;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Permission state checks. */
public class PermissionUtils {
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
