/*
 * Receives callbacks from the Xiaomi MiPush SDK. Non-empty pass-through content is handed to
 * MessageDispatcher with its message ID and an empty task ID, and a successful registration sends
 * the returned registration ID to the server as a token; the other callbacks only log.
 */
package com.preference.driver.service;

import android.content.Context;
import android.text.TextUtils;

import com.preference.driver.http.HttpRequest;
import com.preference.driver.http.RequestExtras;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.dispatch.MessageDispatcher;
import com.preference.driver.tools.QLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceive extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        QLog.logError();
        if (message == null || TextUtils.isEmpty(message.getContent()))
            return;

        MessageDispatcher.getInstance().addReceiverMsg(message.getContent(), 3, message.getMessageId(), "");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        QLog.logError();
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the registration ID; a null or empty argument list
        // yields null, which the isEmpty check below filters out.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only a zero result code for the "register" command leads to a token upload; other
        // commands and failures are only logged.
        if (message.getResultCode() == 0L) {
            if ("register".equals(command)) {
                if (!TextUtils.isEmpty(cmdArg1)) {
                    registToken(cmdArg1);
                }
            }
        }
    }

    private void registToken(String registionId) {
        RequestExtras extras = new RequestExtras();
        extras.put("token", registionId);
        extras.put("type", 3);
        // Sent silently with a null callback, so nothing here sees success or failure and no
        // registered flag is stored, unlike the Gexin path.
        HttpRequest.create().executeSilently(ServiceMap.REGISTTOKEN, extras, null);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        QLog.logError();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        QLog.logError();
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        QLog.logError();
    }
}
