/*
 * Builds and posts system notifications for incoming IM messages that, when tapped, open the chat
 * screen for the message's partner. showNotification is the entry point: on API 26 and above it
 * builds a channel-based Notification, and below that a NotificationCompat one that
 * applyAlertAndNotify decorates with light and sound settings before posting. Both builders pick a
 * single-chat or group-chat PendingIntent from the conversation type or the system-message kind.
 * getNotificationId turns the partner id into both the notification id and the PendingIntent
 * request code. shouldShowNotification is a separate public check that showNotification does not
 * call itself.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.common.lib.logcat.L;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.FoundationContextHolder;

import res.Drawables;
public class NotificationUtil {
    /**
     * Every method first hands its arguments to PatchProxy.proxy along with this field, its own
     * index (25 to 34) and its parameter types, with booleans passed as byte 1 or 0; when the
     * returned result reports isSupported, the method returns that result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the tap action for a one-to-one chat: an intent to VendorChatActivity carrying the
     * SINGLE conversation type, the partner id, PARAM_TYPE 2 and bizType as a String extra.
     */
    private static PendingIntent createSingleChatPendingIntent(Context context, String partnerId, String bizType, String title, String gid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, partnerId, bizType, title, gid}, null, changeQuickRedirect, true, 29, new Class[]{Context.class, String.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (PendingIntent) proxyResult.result;
        }

        Intent intent = new Intent(context, VendorChatActivity.class);
        intent.putExtra("CONVERSATION_TYPE", ConversationType.SINGLE.getValue());
        intent.putExtra("PARTNER_ID", partnerId);
        intent.putExtra("PARAM_TYPE", 2);
        intent.putExtra("bizType", bizType);
        // Starting an activity from outside an existing activity task requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the partner's notification id and Intent equality ignores extras,
        // so each partner gets its own PendingIntent slot; the flags from
        // getNewPendIntentFlag decide how the extras of a reused one are treated.
        return PendingIntent.getActivity(context, getNotificationId(partnerId), intent, CommonUtils.getNewPendIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Builds the group-chat tap action with the same target activity, PARAM_TYPE and request code
     * as the single-chat one, but with the GROUP conversation type and bizType stored as an int
     * extra rather than a String.
     */
    private static PendingIntent createGroupChatPendingIntent(Context context, String partnerId, String bizType, String title, String gid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, partnerId, bizType, title, gid}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (PendingIntent) proxyResult.result;
        }
        Intent intent = new Intent(context, VendorChatActivity.class);
        intent.putExtra("PARTNER_ID", partnerId);
        intent.putExtra("PARAM_TYPE", 2);
        intent.putExtra("CONVERSATION_TYPE", ConversationType.GROUP.getValue());
        // Integer.valueOf throws on null or non-numeric text. For example, "12" is stored as 12,
        // while "abc" or null falls to the catch and stores 0, so the extra is an int either way.
        try
        {
            intent.putExtra("bizType", Integer.valueOf(bizType));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            intent.putExtra("bizType", 0);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, getNotificationId(partnerId), intent, CommonUtils.getNewPendIntentFlag(Intent.FLAG_ACTIVITY_NEW_TASK, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Builds the pre-API-26 notification with the compat builder. The ticker argument is passed in
     * the title position of the PendingIntent helpers, while the status-bar ticker text is set
     * from content.
     */
    private static Notification createLegacyNotification(Context context, Message message, String title, String content, String ticker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message, title, content, ticker}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, Message.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (Notification) proxyResult.result;
        }

        MessageContent msgContent = message.getContent();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String partnerId = message.getPartnerId();
        builder.setTicker(content);
        int iconId = getAppIconId(context);
        builder.setSmallIcon(iconId);
        // An empty or null title falls back to the app label from getAppName.
        if (TextUtils.isEmpty(title)) {
            title = getAppName(context);
        }

        builder.setContentTitle(title);
        // Chooses the tap action. SINGLE and GROUP conversations go by their type. Other messages
        // open the group chat only for MUC invite, quit or kick system messages and for any
        // CustomSystemMessage. Anything else gets no content intent.
        if (message.getConversationType() == ConversationType.SINGLE) {
            builder.setContentIntent(createSingleChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
        } else if (message.getConversationType() == ConversationType.GROUP) {
            builder.setContentIntent(createGroupChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
        } else if (msgContent instanceof SystemMessage) {
            // group membership changes open the group chat
            SystemMessageType systemMessageType = ((SystemMessage) msgContent).getType();
            if (systemMessageType == SystemMessageType.MUC_INVITE || systemMessageType == SystemMessageType.MUC_QUIT
                    || systemMessageType == SystemMessageType.MUC_KICK) {
                builder.setContentIntent(createGroupChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
            }
        } else if (msgContent instanceof CustomSystemMessage) {
            builder.setContentIntent(createGroupChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
        }

        builder.setContentText(content);
        // Auto-cancel removes the notification once the user taps it. The timestamp is the moment
        // of building, not the message's own time.
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(2);
        return builder.build();
    }

    /**
     * API 26 variant that uses the platform builder bound to the channel_im channel. It chooses
     * the tap action the same way as createLegacyNotification. It sets no defaults and is not
     * passed through applyAlertAndNotify, so on these versions the channel's settings govern sound
     * and vibration.
     */
    @RequiresApi(
            api = 26
    )
    private static Notification createChannelNotification(Context context, Message message, String title, String content, String ticker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message, title, content, ticker}, null, changeQuickRedirect, true, 26, new Class[]{Context.class, Message.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (Notification) proxyResult.result;
        }

        MessageContent msgContent = message.getContent();
        Notification.Builder builder = new Notification.Builder(context);
        builder.setChannelId("channel_im");
        String partnerId = message.getPartnerId();
        builder.setTicker(content);
        int iconId = getAppIconId(context);
        builder.setSmallIcon(iconId);
        if (TextUtils.isEmpty(title)) {
            title = getAppName(context);
        }

        builder.setContentTitle(title);
        if (message.getConversationType() == ConversationType.SINGLE) {
            builder.setContentIntent(createSingleChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
        } else if (message.getConversationType() == ConversationType.GROUP) {
            builder.setContentIntent(createGroupChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
            message.getMessageFromId();
        } else if (msgContent instanceof SystemMessage) {
            // group membership changes open the group chat
            SystemMessageType systemMessageType = ((SystemMessage) msgContent).getType();
            if (systemMessageType == SystemMessageType.MUC_INVITE || systemMessageType == SystemMessageType.MUC_QUIT
                    || systemMessageType == SystemMessageType.MUC_KICK) {
                builder.setContentIntent(createGroupChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
            }
        } else if (msgContent instanceof CustomSystemMessage) {
            builder.setContentIntent(createGroupChatPendingIntent(context, partnerId, message.getBizType(), ticker, message.getThreadId()));
        }

        builder.setContentText(content);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Resolves the app label by reading labelRes from the app's own PackageInfo and looking that
     * id up in the given context's resources. Any failure, such as a missing package entry or a
     * labelRes of 0 that getString cannot resolve, is logged and yields a fixed fallback name.
     */
    public static String getAppName(Context pContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pContext}, null, changeQuickRedirect, true, 34, new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageManager pm = pContext.getPackageManager();
        try {
            PackageInfo packageinfo = pm.getPackageInfo(pContext.getApplicationContext().getPackageName(), 0);
            ApplicationInfo pi = packageinfo.applicationInfo;
            int icon = pi.labelRes;
            Resources aps = pContext.getResources();
            return aps.getString(icon);
        } catch (Exception ex) {
            ex.printStackTrace();
            L.d(ex.getMessage());
            return "示例司机端";
        }
    }

    /**
     * getIdentifier returns 0 when no resource matches. The search therefore tries
     * mipmap/ic_launcher, then drawable/ic_launcher, and finally the bundled notify-avatar
     * drawable.
     */
    private static int getAppIconId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            String packageName = context.getApplicationContext().getPackageName();
            int id = context.getResources().getIdentifier("ic_launcher", "mipmap", packageName);
            if (id == 0) {
                id = context.getResources().getIdentifier("ic_launcher", "drawable", packageName);
            }

            if (id == 0) {
                id = Drawables.implus_icon_system_notify_avatar;
            }

            return id;
        }
    }

    // ignores the part after the last '@' so one partner always maps to the same notification id
    public static int getNotificationId(String partnerId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{partnerId}, null, changeQuickRedirect, true, 31, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            if (partnerId == null) {
                return 0;
            } else {
                // A null id maps to 0. Only an '@' after the first character trims the id: "abc@x"
                // hashes "abc", while "@abc" and "abc" hash the whole string.
                int idx = partnerId.lastIndexOf("@");
                return idx <= 0 ? partnerId.hashCode() : partnerId.substring(0, idx).hashCode();
            }
        }
    }

    /**
     * Decides whether a message should raise a notification. It returns false only while the app
     * is in the foreground and the current activity's local class name equals one of the two chat
     * screen names. Otherwise it returns true for any content when allowNight is false. When
     * allowNight is true, it returns true only for text, image, video, card, location, custom or
     * audio content.
     */
    public static boolean shouldShowNotification(Context context, String account, boolean force, boolean showContent, boolean allowNight, MessageContent msgContent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, account, force ? (byte) 1 : (byte) 0, showContent ? (byte) 1 : (byte) 0, allowNight ? (byte) 1 : (byte) 0, msgContent}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, MessageContent.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            boolean appOnForeground = FoundationContextHolder.isAppOnForeground();
            android.app.Activity current = FoundationContextHolder.getCurrentActivity();
            // With no current activity the name is empty, so the foreground check below cannot
            // match and the result comes from the content test.
            String currentName = current == null ? "" : current.getLocalClassName();
            L.d("NotificationUtil", "isAppOnForeground" + appOnForeground + "; current activity = " + currentName, new Object[0]);
            // no notification while a chat screen is already in the foreground
            if (appOnForeground && (currentName.equals("com.ctrip.implus.car.view.activity.VendorConActivity") || currentName.equals("com.ctrip.implus.car.view.activity.VendorChatActivity"))) {
                return false;
            } else {
                // For example, allowNight true with a SystemMessage gives false, while allowNight
                // false with the same message gives true.
                return allowNight ? msgContent instanceof TextMessage || msgContent instanceof ImageMessage || msgContent instanceof VideoMessage || msgContent instanceof CardMessage || msgContent instanceof LocationMessage || msgContent instanceof CustomMessage || msgContent instanceof AudioMessage : true;
            }
        }
    }

    /**
     * Builds the notification for the running API level and posts it under the id derived from the
     * partner, so a newer message from the same partner replaces the earlier notification.
     */
    public static void showNotification(Context context, Message message, String title, String content, boolean showContent, String ticker) {
        if (!PatchProxy.proxy(new Object[]{context, message, title, content, showContent ? (byte) 1 : (byte) 0, ticker}, null, changeQuickRedirect, true, 25, new Class[]{Context.class, Message.class, String.class, String.class, Boolean.TYPE, String.class}).isSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = createChannelNotification(context, message, title, content, ticker);
                NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(getNotificationId(message.getPartnerId()), notification);
            } else {
                Notification notification = createLegacyNotification(context, message, title, content, ticker);
                // Only the legacy path goes through applyAlertAndNotify for light and sound
                // settings.
                applyAlertAndNotify(context, getNotificationId(message.getPartnerId()), notification, true);
            }

        }
    }

    /**
     * Sets the LED colour and one-second on/off timing, sets the flags bit with value 1, and
     * attaches the system default notification sound before posting under id.
     */
    private static void applyAlertAndNotify(Context context, int id, Notification notification, boolean hasAlerted) {
        if (!PatchProxy.proxy(new Object[]{context, id, notification, hasAlerted ? (byte)1 : 0}, null, changeQuickRedirect, true, 30, new Class[]{Context.class, Integer.TYPE, Notification.class, Boolean.TYPE}).isSupported) {
            notification.ledARGB = -16776961;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
            notification.flags |= 1;

            notification.sound = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling first removes any notification already shown under this id, so the new
            // one is posted afresh rather than updating the old one in place.
            notificationManager.cancel(id);
            notificationManager.notify(id, notification);
        }
    }
}
