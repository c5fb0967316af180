package ctrip.android.pushsdkv2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ctrip.android.pushsdkv2.utils.StorageUtil;
import ctrip.android.service.push.PushRegisterManager;

/** On "ctrip.android.view.pushv2.flyme.newtoken" (the first vendor token) binds the token with the push service again. */
public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String token = StorageUtil.getPushToken(context);
        if (token != null && token.length() > 0) {
            PushRegisterManager.registerWithNewToken(context, token);
        }
    }
}
