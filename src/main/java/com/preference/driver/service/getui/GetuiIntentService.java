/*
 * Receives GeTui push callbacks, records each received message through
 * GeTuiPushManager.trackEvent, and passes the payload text on to PushManager2. A new client id is
 * uploaded only while the user is logged in. Notification arrivals are only tracked, and the pid,
 * online-state, command-result and notification-click callbacks do nothing.
 */
package com.preference.driver.service.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.DriverApplication;

import ctrip.foundation.util.LogUtil;

import app.login.LoginManager;
import app.push.GeTuiPushManager;
import driver.app.common.PushManager2;

import java.util.HashMap;
import java.util.Map;

public class GetuiIntentService extends GTIntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag for the debug log lines below.
     */
    private final String logTag = "GeTui-intentSer";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 7280, new Class[]{Context.class, GTTransmitMessage.class}).isSupported) {
            return;
        }
        // These defaults stay in place when msg is null: trackEvent then gets type "", success
        // false and empty cid, taskid and messageid, and onServerPush still runs with "".
        String msgType = "";
        String taskId = "";
        String clientId = "";
        String messageId = "";
        boolean mSuccess = false;
        if (msg != null) {
            byte[] payload = msg.getPayload();
            // The bytes are decoded with the platform default charset, and the decoded text serves
            // both as the tracked type and as what PushManager2 receives.
            msgType = new String(payload);
            LogUtil.d(logTag, "receiver payload = " + msgType);

            taskId = msg.getTaskId();
            messageId = msg.getMessageId();
            clientId = msg.getClientId();
            mSuccess = true;
        }

        Map<String, String> extendData = new HashMap<>();
        extendData.put("getui_cid", clientId);
        extendData.put("taskid", taskId);
        extendData.put("messageid", messageId);
        GeTuiPushManager.getInstance().trackEvent("GeTuiReceiveMessage", msgType, mSuccess, extendData);
        //传递消息到 PushManager
        PushManager2.getInstance().onServerPush(msgType);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (PatchProxy.proxy(new Object[]{context, clientid}, this, changeQuickRedirect, false, 7281, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        LogUtil.d(logTag, "onReceiveClientId -> " + "clientid = " + clientid);
        // When the user is not logged in, the id is neither uploaded nor stored here.
        if (LoginManager.getInstance(DriverApplication.getContext()).isLoggedIn()) {
            GeTuiPushManager.getInstance().uploadClientId(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 7282, new Class[]{Context.class, GTNotificationMessage.class}).isSupported) {
            return;
        }
        Map<String, String> extendData = new HashMap<>();
        extendData.put("from", "NotificationMessage");
        // With a null msg only the "from" entry is sent, still with success true.
        if (msg != null) {
            extendData.put("content", msg.getContent());
            extendData.put("url", msg.getUrl());
            extendData.put("title", msg.getTitle());
            extendData.put("taskid", msg.getTaskId());
            extendData.put("messageid", msg.getMessageId());
        }
        GeTuiPushManager.getInstance().trackEvent("GeTuiReceiveMessage", "onNotificationMessageArrived", true, extendData);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
