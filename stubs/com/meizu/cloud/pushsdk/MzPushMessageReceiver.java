// Stand-in for the Meizu push receiver base: turns PushManager's events into callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import java.io.Serializable;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE", STATUS = "status";

    public abstract void onRegister(Context context, String pushId);
    public abstract void onMessage(Context context, String message);
    public abstract void onUnRegister(Context context, boolean success);
    public abstract void onPushStatus(Context context, PushSwitchStatus status);
    public abstract void onRegisterStatus(Context context, RegisterStatus status);
    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);
    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);
    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only register, switch and message events reach the callbacks; the unregister, tag and
        // alias callbacks are never called here, though the Meizu SDK reports those results.
        if (!ACTION.equals(intent.getAction())) return;
        Serializable s = intent.getSerializableExtra(STATUS);
        if (s instanceof RegisterStatus) {
            onRegister(context, ((RegisterStatus) s).getPushId());
            onRegisterStatus(context, (RegisterStatus) s);
        } else if (s instanceof PushSwitchStatus) {
            onPushStatus(context, (PushSwitchStatus) s);
        } else if (intent.hasExtra("message")) {
            onMessage(context, intent.getStringExtra("message"));
        }
    }
}
