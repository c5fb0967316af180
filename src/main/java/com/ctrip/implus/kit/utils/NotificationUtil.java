/*
 * Builds and posts status-bar notifications for incoming chat messages, whose tap opens
 * ChatActivity on the sender's conversation, and removes them again. notificationChatMessage
 * passes the message to buildNotification, which picks a single-chat or group-chat PendingIntent
 * from the conversation type or the kind of system message, and then to sendNotification, which
 * adds blue lights and the default sound and posts it. The notification id comes from getNotifyId
 * applied to the partner id. The same value serves as the PendingIntent request code and as the
 * key cancleNotification removes. isAllowNotification is a separate check for whether a message
 * should notify at all.
 */
package com.ctrip.implus.kit.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ctrip.implus.kit.view.activity.ChatActivity;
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
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.CommonUtils;
import com.ctrip.implus.lib.utils.PackageManagerUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableIdRes;

/**
 * 通知栏
 */
public class NotificationUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class. When a call reports isSupported, its
     * result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 通知栏消息带上Intent
     */
    private static PendingIntent buildChatIntent(Context context, String partnerId, String bizType, String parner, String SessionToken) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, partnerId, bizType, parner, SessionToken}, null, changeQuickRedirect, true, 1752, new Class[]{Context.class, String.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (PendingIntent) proxyResult.result;
        }
        // The tap target carries the conversation type, the partner id, PARAM_TYPE 2 and bizType
        // as extras. Here bizType stays a string, unlike in the group intent.
        Intent msgIntent = new Intent(context, ChatActivity.class);
        msgIntent.putExtra("CONVERSATION_TYPE", ConversationType.SINGLE.getValue());
        msgIntent.putExtra("PARTNER_ID", partnerId);
        msgIntent.putExtra("PARAM_TYPE", 2);
        msgIntent.putExtra("bizType", bizType);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so this works with any Context.
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each single chat notification uses the partner's notify id as its request code. The
        // platform matches PendingIntents without comparing extras, so the request code keeps
        // each partner's tap target apart.
        PendingIntent pIntent = PendingIntent.getActivity(context, getNotifyId(partnerId), msgIntent, CommonUtils.getNewPendIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT, PendingIntent.FLAG_IMMUTABLE));
        return pIntent;
    }

    private static PendingIntent buildGroupChatIntent(Context context, String partnerId, String bizType, String parner, String sessionToken) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, partnerId, bizType, parner, sessionToken}, null, changeQuickRedirect, true, 1751, new Class[]{Context.class, String.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (PendingIntent) proxyResult.result;
        }
        Intent msgIntent = new Intent(context, ChatActivity.class);
        msgIntent.putExtra("PARTNER_ID", partnerId);
        msgIntent.putExtra("PARAM_TYPE", 2);
        msgIntent.putExtra("CONVERSATION_TYPE", ConversationType.GROUP.getValue());
        try {
            // Group chats store bizType as an int: "12" becomes 12. A null or non-numeric value
            // throws inside Integer.valueOf and is caught, which leaves 0.
            int bizTypeInt = Integer.valueOf(bizType);
            msgIntent.putExtra("bizType", bizTypeInt);
        } catch (Exception e) {
            e.printStackTrace();
            msgIntent.putExtra("bizType", 0);
        }
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the same getNotifyId request code as the single-chat intent. A group chat and a
        // single chat with the same partner id therefore resolve to one PendingIntent, and
        // FLAG_UPDATE_CURRENT overwrites its extras with the latest ones.
        PendingIntent pIntent = PendingIntent.getActivity(context, getNotifyId(partnerId), msgIntent, CommonUtils.getNewPendIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT, PendingIntent.FLAG_IMMUTABLE));
        return pIntent;
    }

    private static Notification buildNotification(Context context, Message message, String title, String content, String SessionToken) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message, title, content, SessionToken}, null, changeQuickRedirect, true, 1750, new Class[]{Context.class, Message.class, String.class, String.class, String.class});
        if (proxyResult.isSupported) {
            return (Notification) proxyResult.result;
        }
        MessageContent messageContent = message.getContent();
        // From Android 8 on, the notification shows only if a channel with the id channel_im
        // exists.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_im");
        int drawable = DrawableIdRes.implus_ic_search;
        String partnerId = message.getPartnerId();
        mBuilder.setTicker(content);
        mBuilder.setSmallIcon(drawable);// 设置状态栏内的小图标
        // A null or empty title falls back to a fixed default title.
        mBuilder.setContentTitle(TextUtils.isEmpty(title) ? "IM Plus" : title);
        // Single and group conversations always get a tap target. Any other type gets one only for
        // the group-related system messages below; otherwise no content intent is set and a tap
        // opens nothing.
        if (message.getConversationType() == ConversationType.SINGLE) {
            //单聊
            mBuilder.setContentIntent(buildChatIntent(context, partnerId, message.getBizType(), SessionToken, message.getThreadId()));
        } else if (message.getConversationType() == ConversationType.GROUP) {
            mBuilder.setContentIntent(buildGroupChatIntent(context, partnerId, message.getBizType(), SessionToken, message.getThreadId()));
        } else {
            if (null != messageContent) {
                // A SystemMessage opens the group chat only for MUC_INVITE, MUC_QUIT or MUC_KICK,
                // while a CustomSystemMessage always does. Null content or any other content class
                // sets no intent.
                if (messageContent instanceof SystemMessage || messageContent instanceof CustomSystemMessage) {
                    //系统消息
                    if (messageContent instanceof SystemMessage) {
                        SystemMessageType messageType = ((SystemMessage) messageContent).getType();
                        if (messageType == SystemMessageType.MUC_INVITE || messageType == SystemMessageType.MUC_QUIT || messageType == SystemMessageType.MUC_KICK) {
                            mBuilder.setContentIntent(buildGroupChatIntent(context, partnerId, message.getBizType(), SessionToken, message.getThreadId()));
                        }
                    } else if (messageContent instanceof CustomSystemMessage) {
                        mBuilder.setContentIntent(buildGroupChatIntent(context, partnerId, message.getBizType(), SessionToken, message.getThreadId()));
                    }
                }
            }
        }
        mBuilder.setContentText(content);// 设置显示摘要
        mBuilder.setAutoCancel(true);// 设置为点击后自动取消
        // The timestamp is when the notification is built, not when the message was sent.
        mBuilder.setWhen(System.currentTimeMillis());
        // Only vibration comes from the defaults. Sound and lights are set on the built
        // Notification in sendNotification.
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);// 设置发送时振动
        return mBuilder.build();
    }

    /***
     * 更新通知栏
     */
    public static void notificationChatMessage(Context context, Message message, String title, String content, boolean showNotification, String SessionToken) {
        if (PatchProxy.proxy(new Object[]{context, message, title, content, new Byte(showNotification ? (byte) 1 : (byte) 0), SessionToken}, null, changeQuickRedirect, true, 1749, new Class[]{Context.class, Message.class, String.class, String.class, Boolean.TYPE, String.class}).isSupported) {
            return;
        }
        // Posting under an id derived from the partner means a newer message from the same partner
        // replaces the earlier notification instead of stacking beside it.
        Notification notification = buildNotification(context, message, title, content, SessionToken);
        sendNotification(context, getNotifyId(message.getPartnerId()), notification, true);
    }

    /**
     * 判断是否需要通知栏
     */
    public static boolean isAllowNotification(Context appContext, String key, boolean showSound, boolean showNotification, boolean isPCOnline, MessageContent messageContent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appContext, key, new Byte(showSound ? (byte) 1 : (byte) 0), new Byte(showNotification ? (byte) 1 : (byte) 0), new Byte(isPCOnline ? (byte) 1 : (byte) 0), messageContent}, null, changeQuickRedirect, true, 1755, new Class[]{Context.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, MessageContent.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Starts as false, and the foreground branch leaves it false, so no message notifies while
        // the app is visible.
        boolean allow = false;
        if (PackageManagerUtil.isRunningForeground(appContext)) {
        } else if (!isPCOnline) {
            allow = true;
        } else {
            // With a PC session online, only text, image, card, location, custom and audio content
            // notify. Other classes do not, and neither does null content, since it fails every
            // instanceof.
            if (!(messageContent instanceof TextMessage)
                    && !(messageContent instanceof ImageMessage)
                    && !(messageContent instanceof CardMessage)
                    && !(messageContent instanceof LocationMessage)
                    && !(messageContent instanceof CustomMessage)
                    && !(messageContent instanceof AudioMessage)) {
                allow = false;
            } else {
                allow = true;
            }
        }
        return allow;
    }

    /**
     * Maps a partner id to the int used for notify, cancel and PendingIntent request codes, by
     * hashing part or all of it.
     */
    public static int getNotifyId(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 1754, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Every null id maps to 0, so all of them share one notification slot.
        if (id == null) {
            return 0;
        }
        // Only the part before the last '@' counts. "abc@xyz" gives offset 3 and hashes "abc", and
        // "a@b@c" hashes "a@b". Ids that differ only after that '@' therefore share a
        // notification.
        int offset = id.lastIndexOf("@");
        // offset is -1 when there is no '@' and 0 when the id starts with one. Both cases hash the
        // whole string, so "@xyz" hashes "@xyz".
        if (offset <= 0) {
            return id.hashCode();
        }
        String usefulId = id.substring(0, offset);
        return usefulId.hashCode();
    }

    private static void sendNotification(Context context, int notifyId, Notification notification, final boolean showSound) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(notifyId), notification, new Byte(showSound ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1753, new Class[]{Context.class, Integer.TYPE, Notification.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // These per-notification light and sound fields apply where the platform honors them. From
        // Android 8 on, the channel's settings govern instead.
        notification.ledARGB = Color.BLUE;// 闪光灯的灯光颜色
        notification.ledOnMS = 1000;    // 闪光时间,毫秒
        notification.ledOffMS = 1000;   //熄灭时间,毫秒
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        Uri uri = Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        notification.sound = uri;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first removes any notification already shown under this id, so the new one is
        // posted as a fresh entry rather than an in-place update.
        manager.cancel(notifyId);
        // 发送消息
        manager.notify(notifyId, notification);
    }

    public static void cancleNotification(Context context, String id) {
        if (PatchProxy.proxy(new Object[]{context, id}, null, changeQuickRedirect, true, 1756, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        // A null context, or a null or empty id, does nothing.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }

        // The id goes through getNotifyId exactly as when posting, so passing "abc" or "abc@xyz"
        // cancels the same notification.
        int notifyId = getNotifyId(id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

}
