/*
 * Posts, times out and removes the incoming-call notification, and offers small checks on
 * notification state, Do Not Disturb and device maker. notifyIncomingCall gets the notification
 * from buildNotification, which creates the channel first. It then posts it under one fixed tag
 * and id and arms a main-thread timer that calls cancelIncomingCall after timeoutMillis.
 * cancelIncomingCall clears that timer and cancels the fixed tag and id. It also removes any
 * posted notification whose title and text match the current app name and region. Static flags
 * shape later calls: suppression stops posting, insistent ring adds FLAG_INSISTENT, and the
 * full-screen flag gates the full-screen intent.
 */
package ctrip.voip.callkit.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ctrip.voip.callkit.util.CallConfig;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

import voipcore.CallManager;
import resource.ColorIds;
import app.voip.resource.DrawableIds;
import app.ui.res.StringIds;
import ui.util.LocalizedStrings;
import ui.util.VoipUiUtils;

/**
 * 来电通知工具类
 */
public class NotificationUtils {
    /**
     * Vibration timing in milliseconds: no delay, then 250 on, 250 off, 250 on. It is shared by
     * the builder and the channel so both vibrate the same way.
     */
    private static final long[] vibratePattern = {0, 250, 250, 250};
    /**
     * When true, notifyIncomingCall returns before building or posting anything, so no timeout is
     * armed either.
     */
    private static boolean notificationSuppressed = false;
    private static boolean insistentRing = false;
    /**
     * Created lazily on the main looper by scheduleTimeout. At most one timeout is pending,
     * because every schedule first clears all of this handler's callbacks.
     */
    private static Handler timeoutHandler;
    /**
     * Used both to create the channel and to build the notification. On API 26+ the two must match
     * for the notification to take this channel's sound and vibration.
     */
    private static String channelId = "trip_voip_incl";
    private static String channelName = "Voip InCall";
    private static boolean pluginEnabled = true;
    /**
     * Delay before an unanswered incoming-call notification is withdrawn: 60 * 1000 = 60000 ms,
     * one minute.
     */
    private static int timeoutMillis = 60 * 1000;
    /**
     * Gates the full-screen intent in buildNotification together with the API 34 permission check,
     * and notifyIncomingCall reports it to CallManager alongside that check's result.
     */
    private static boolean fullScreenEnabled = false;

    /**
     * Builds the high-priority, call-category notification without posting it. The channel is
     * created first so it exists before the builder refers to channelId. The result carries
     * FLAG_INSISTENT when insistentRing is set.
     */
    public static Notification buildNotification(Context context, String pushType, String traceId, String audioUrl) {
        createChannel(context);
        boolean isCTrip = VoipUiUtils.isTrip();
        int iconId = isCTrip ? DrawableIds.uikit_trip_voip_avatar : DrawableIds.uikit_ctrip_voip_avatar;
        // A CallConfig error code other than -1 replaces the default avatar drawable as the small
        // icon; -1 keeps the default.
        if (CallConfig.getErrorCode() != -1)
            iconId = CallConfig.getErrorCode();
        // The title falls back from the configured app name to the app label when the name is null
        // or empty.
        String appName;
        if (!TextUtils.isEmpty(CallConfig.getAppName()))
            appName = CallConfig.getAppName();
        else
            appName = CallConfig.getAppLabel(context);
        // The text is the region, or the localized invite title when no region is set, followed by
        // "...". For example, region "X" gives "X...", the same form cancelMatchingNotifications
        // compares against.
        String inviteText = String.format("%s...", !TextUtils.isEmpty(CallConfig.getRegion()) ? CallConfig.getRegion() : LocalizedStrings.getString(StringIds.uikit_key_voip_incall_invite_title, context.getString(StringIds.uikit_incall_invite_title)));
        // The same activity intent, marked as coming from the notification, serves both the tap
        // action and the full-screen intent.
        Intent fullScreenIntent = VoipReceiveActivity.createIncomingIntentWithFrom(context, pushType, traceId, appName, "from_notification");
        // With request code 0, FLAG_UPDATE_CURRENT makes each new call replace the extras of an
        // existing matching PendingIntent instead of keeping old ones. FLAG_IMMUTABLE is required
        // for PendingIntents on API 31+.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, fullScreenIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(appName)
                .setContentText(inviteText)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(vibratePattern)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // On the three makers checked here the notification stays dismissible. Elsewhere it is
        // ongoing, so the user cannot swipe it away while it rings.
        if (!isVivoDevice() && !isOppoDevice() && !isRealmeDevice()) {
            builder.setOngoing(true);
        }
        NotificationManagerCompat.from(context);
        boolean canUseFullScreenIntent = true;
        // From API 34 the full-screen intent depends on a permission the user can revoke. Below
        // that the check is skipped and the intent counts as usable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                canUseFullScreenIntent = notificationManager.canUseFullScreenIntent();
            }
        }
        if (fullScreenEnabled && canUseFullScreenIntent) {
            builder.setFullScreenIntent(PendingIntent.getActivity(context, 0, fullScreenIntent, PendingIntent.FLAG_IMMUTABLE), true);
        }
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setSmallIcon(iconId);
        builder.setColor(context.getResources().getColor(ColorIds.uikit_trip_feed_back_commit_button_background_enable));
        Notification notification = builder.build();
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or the
        // notification shade is opened.
        if (insistentRing) {
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        return notification;
    }

    /**
     * Entry point for an incoming call. The notification is posted under tag "VOIP_IN_CALL_TAG"
     * and id 100, the pair cancelIncomingCall uses to remove it. The timeout is then restarted, so
     * an earlier call's timer cannot cut this one short.
     */
    public static void notifyIncomingCall(Context context, String pushType, String traceId, String audioUrl) {
        if (notificationSuppressed) {
            return;
        }
        Notification notification = buildNotification(context, pushType, traceId, audioUrl);
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        nm.notify("VOIP_IN_CALL_TAG", 100, notification);
        scheduleTimeout();
        // This runs after posting, so the notification is already shown before the UI layer is
        // prepared.
        if (!VoipUiUtils.isReady(context))
            VoipUiUtils.makeReady(context);
        // The permission check is repeated here so that both the flag and the system's answer can
        // be reported to CallManager.
        boolean canUseFullScreenIntent = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                canUseFullScreenIntent = notificationManager.canUseFullScreenIntent();
            }
        }
        CallManager.getInstance().reportFullScreenIntent(fullScreenEnabled, canUseFullScreenIntent);

    }

    public static boolean isCallNotificationDisabled() {
        return false;
    }

    /**
     * On API 26+ the system keeps a channel's sound and vibration once it exists. Calling this on
     * every build therefore does not change those settings after the first creation.
     */
    public static void createChannel(Context context) {
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Channels exist only from API 26; below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setShowBadge(true);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(vibratePattern);

            // The default ringtone, with ringtone usage on the ring stream, makes the channel
            // sound like a phone call and follow the ringer volume.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mChannel.setSound(soundUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)  // 设置为铃声类型
                    .setLegacyStreamType(AudioManager.STREAM_RING)
                    .build());

            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * The timeout is cleared first, so a pending timer does not run this again later. Then the
     * fixed tag and id are cancelled, and any notification matching the current app name and
     * region is removed. Without PluginContext.appContext, only the timer is cleared. The timeout
     * itself also calls this method.
     */
    public static void cancelIncomingCall() {
        cancelTimeout();
        if (PluginContext.appContext != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(PluginContext.appContext);
            notificationManager.cancel("VOIP_IN_CALL_TAG", 100);
            cancelMatchingNotifications(CallConfig.getAppName(), CallConfig.getRegion());
        }
    }

    /**
     * 根据appName和region删除匹配的通知消息
     *
     * @param appName 应用名
     * @param region  应用地区
     */
    public static void cancelMatchingNotifications(String appName, String region) {
        // Errors while reading or cancelling are caught and printed instead of reaching the
        // caller.
        if (PluginContext.appContext != null) {
            try {
                // Both values must be non-empty. A notification matches only if its title equals
                // appName and its text equals region followed by "...", as posted.
                if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(region)) {
                    return;
                }
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(PluginContext.appContext);
                // Only notifications posted by this app are returned, so matching is limited to
                // this app's own notifications.
                StatusBarNotification[] activeNotifications = getActiveNotifications(PluginContext.appContext);
                if (activeNotifications != null && activeNotifications.length > 0) {
                    for (StatusBarNotification statusBarNotification : activeNotifications) {
                        String title = statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TITLE);
                        String text = statusBarNotification.getNotification().extras.getString(Notification.EXTRA_TEXT);
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                            continue;
                        }
                        if (title.equals(appName) && text.equals(String.format("%s...", region))) {
                            // Cancelling by each match's own tag and id also removes copies posted
                            // under tags or ids other than the fixed pair.
                            notificationManagerCompat.cancel(statusBarNotification.getTag(), statusBarNotification.getId());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取活动通知
     *
     * @param context android上下文
     */
    public static StatusBarNotification[] getActiveNotifications(Context context) {
        // Returns null, not an empty array, when the service is missing or the query throws, so
        // callers must null-check as cancelMatchingNotifications does.
        StatusBarNotification[] notifications = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                notifications = notificationManager.getActiveNotifications();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notifications;
    }

    public static PendingCallInfo getPendingCallInfo() {
        return null;
    }

    /**
     * 免打扰
     *
     * @param context android上下文
     */
    public static boolean isInterruptionActive(Context context) {
        // A null context counts as no Do Not Disturb. The priority-only, alarms-only and none
        // filters count as active; the all and unknown filters return false.
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int interruptionFilter = notificationManager.getCurrentInterruptionFilter();
            if (interruptionFilter == NotificationManager.INTERRUPTION_FILTER_PRIORITY ||
                    interruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALARMS ||
                    interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通知栏是否启用
     *
     * @param context android 上下文
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Returns true when the context or service is missing, so callers assume notifications can
        // be shown unless the system says otherwise.
        if (context == null) {
            return true;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            return notificationManager.areNotificationsEnabled();
        }
        return true;
    }

    /**
     * 目前是否oppo手机
     */
    public static boolean isOppoDevice() {
        // Case-insensitive exact match on Build.MANUFACTURER; a null or empty value gives false.
        // The other maker checks below work the same way.
        String manufacturer = android.os.Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("oppo");
    }

    /**
     * 目前是否realme手机
     */
    public static boolean isRealmeDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("realme");
    }

    /**
     * 目前是否samsung手机
     */
    public static boolean isSamsungDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("samsung");
    }

    /**
     * 目前是否vivo手机
     */
    public static boolean isVivoDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("vivo");
    }

    /**
     * 目前是否xiaomi手机
     */
    public static boolean isXiaomiDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("xiaomi");
    }

    /**
     * 开关插件
     */
    public static void setPluginEnabled(boolean enabled) {
        pluginEnabled = enabled;
    }

    /**
     * @param suppressed 消息屏蔽开关，窗口通知和弹框
     */
    public static void setNotificationSuppressed(boolean suppressed) {
        notificationSuppressed = suppressed;
    }

    /**
     * @param insistent 重复响，循环响
     */
    public static void setInsistentRing(boolean insistent) {
        insistentRing = insistent;
    }

    /**
     * All pending callbacks are cleared before posting, so repeated incoming calls keep one timer
     * that counts from the latest notification. The handler uses the main looper, so
     * cancelIncomingCall runs on the main thread whatever thread scheduled it.
     */
    private static void scheduleTimeout() {
        cancelTimeout();
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationUtils.cancelIncomingCall();
                }
            }, timeoutMillis);
        }
    }

    private static void cancelTimeout() {
        if (timeoutHandler != null) {
            // Passing null removes every callback and message posted to this handler instance;
            // other users of the main looper are unaffected.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 推送类型枚举
     */
    public enum PushType {
        OP("OP"), CP("CP"), CP2("CP2"), GG("GG"), SP("SP"), Other("Other");
        String name;

        PushType(String name) {
            this.name = name;
        }

        /**
         * Matching is case-insensitive and falls back to Other for null, empty or unknown text.
         * For example, "cp2" gives CP2 and "xx" gives Other.
         */
        public static PushType fromString(String type) {
            if (TextUtils.isEmpty(type)) {
                return Other;
            }
            for (PushType t : PushType.values()) {
                if (t.name.equalsIgnoreCase(type)) {
                    return t;
                }
            }
            return Other;
        }
    }
}
