// Stand-in for the vivo push receiver base: turns PushClient's events into callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    public void onReceiveRegId(Context context, String regId) { }
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) { }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the regId event is handled here, and nothing calls onNotificationMessageClicked.
        if (ACTION.equals(intent.getAction()) && intent.hasExtra("regId")) onReceiveRegId(context, intent.getStringExtra("regId"));
    }
}
