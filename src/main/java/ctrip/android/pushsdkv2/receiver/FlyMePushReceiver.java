/*
 * Handles callbacks from the Meizu push SDK; only the registration status and push switch status
 * callbacks act. On a successful registration it stores the push id with an "MZ_" prefix. If no
 * token was stored before, it also broadcasts the new-token action that
 * FlyMePushManager.registerPush registers a PushEventReceiver for.
 */
package ctrip.android.pushsdkv2.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import ctrip.android.pushsdkv2.utils.StorageUtil;

public class FlyMePushReceiver extends MzPushMessageReceiver {

    private static final String TAG = "FlyMePushReceiver";


    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {

    }

    /**
     * 接收服务器推送的透传消息
     */
    @Override
    public void onMessage(Context context, String s) {

    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        if (pushSwitchStatus != null) {
            // Only logs the switch status; the result of a turn-on or turn-off started through
            // XMIntentService is not stored.
            Log.e(TAG, pushSwitchStatus.toString());
        }

    }

    /**
     * 调用PushManager.register(context)方法后，会在此回调注册状态
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

        //code  = 200 推送注册成功
        if ("200".equals(registerStatus.getCode())) {

            // The code is compared as a string, so only "200" counts as success and any other code
            // leaves storage untouched. The previous token is read before the save so that the
            // broadcast below fires only for the first token; read afterwards, it would never be
            // empty.
            String token = StorageUtil.getPushToken(context);
            StorageUtil.savePushToken(context, "MZ_" + registerStatus.getPushId(), "MZ_");

            if (TextUtils.isEmpty(token)) {
                Intent tokenIntent = new Intent("ctrip.android.view.pushv2.flyme.newtoken");
                context.sendBroadcast(tokenIntent);
            }
            Log.e(TAG, registerStatus.getPushId());

        }


    }

    /**
     * 调用PushManager.unRegister(context)方法后，会在此回调反注册状态
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    /**
     * 调用PushManager.subScribeTags(context，tags)后，会在此回调订阅状态
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    /**
     * 调用PushManager.subScribeAlias(context，alias)后，会在此回调订阅状态
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

}
