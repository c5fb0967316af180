// Stand-in for the Xiaomi push receiver base: turns MiPushClient's events into callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE", KIND = "kind", MESSAGE = "message";

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) { }
    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }
    public void onNotificationMessageClicked(Context context, MiPushMessage message) { }
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) { }
    public void onCommandResult(Context context, MiPushCommandMessage message) { }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) return;
        // Only pass-through messages and commands arrive here; unlike the Xiaomi SDK, the
        // notification callbacks are never called.
        if (intent.getIntExtra(KIND, -1) == 0) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(MESSAGE));
        } else {
            MiPushCommandMessage m = (MiPushCommandMessage) intent.getSerializableExtra(MESSAGE);
            onReceiveRegisterResult(context, m);
            onCommandResult(context, m);
        }
    }
}
