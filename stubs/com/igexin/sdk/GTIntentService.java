// Stand-in for the Getui event service base: turns the events PushManager sends into callbacks.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.clientid";
    static final String ACTION_MESSAGE = "com.igexin.sdk.action.message";

    public abstract void onReceiveServicePid(Context context, int pid);
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
    public abstract void onReceiveClientId(Context context, String clientid);
    public abstract void onReceiveOnlineState(Context context, boolean online);
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage msg);
    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);
    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // A client-id event always also reports online state true, and the command and
        // notification callbacks are never called; Getui drives these from its real connection and
        // messages.
        if (ACTION_CLIENT_ID.equals(action)) {
            onReceiveServicePid(this, Process.myPid());
            onReceiveClientId(this, intent.getStringExtra("clientid"));
            onReceiveOnlineState(this, true);
        } else if (ACTION_MESSAGE.equals(action)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("taskid"), intent.getStringExtra("messageid"),
                    intent.getStringExtra("clientid"), intent.getByteArrayExtra("payload")));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
