/*
 * Builds the VoIP call notification, which opens the dialing or the receiving screen depending on
 * call direction. Every build first registers the low-importance channel it posts to, so on O and
 * later the channel exists before the notification uses it. The title and text come from localized
 * strings looked up by key, with app resource strings also passed in.
 */
package app.voip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import app.voip.resource.UiKitStringIds;

import ui.util.LocalizedStrings;

public class VoipNotifications {

    private final static long[] vibratePattern = new long[]{0, 250, 250, 250};
    /**
     * Channel id shared by channel creation and the notification builder; on O and later the two
     * must match for the notification to use this channel.
     */
    private final static String serviceChannel = "Ctrip_VoIPNotification_id";

    public static Notification buildNotification(Context context, boolean isDailing) {
        createNotificationChannel(context);
        String title = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_notice_ontheline, context.getString(UiKitStringIds.uikit_voip_was_calling));
        String message = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_notice_cutoff, context.getString(UiKitStringIds.uikit_voip_will_be_interrupt_when_back));
        Intent mIntent;
        if (isDailing) {
            mIntent = new Intent(context, VoipDialingActivity.class);
        } else {
            mIntent = new Intent(context, VoipReceiveActivity.class);
        }
        // Request code 0 with the same target class means repeated builds share one PendingIntent;
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent intent = PendingIntent.getActivity(context.getApplicationContext(), 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
        // The small icon is a platform drawable, so it needs no app resource.
        Notification notification = new NotificationCompat.Builder(context, serviceChannel)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setContentIntent(intent).build();
        return notification;
    }

    /**
     * Recreating a channel with an existing id is allowed, and Android keeps the existing
     * channel's importance, so the repeat call from every build does no harm.
     */
    public static void createNotificationChannel(Context context) {
        // Before O there are no notification channels, and the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(serviceChannel, "Example_VoIPNotificationService", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }
    }

}
