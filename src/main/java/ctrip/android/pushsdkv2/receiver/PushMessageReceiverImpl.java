/*
 * Receives callbacks from the vivo push SDK and stores each non-empty registration id with a "VI_"
 * prefix; notification clicks take no action.
 */
package ctrip.android.pushsdkv2.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import ctrip.android.pushsdkv2.utils.StorageUtil;

public class PushMessageReceiverImpl  extends OpenClientPushMessageReceiver{
    private static final String TAG = "PushMessageReceiverImpl";

    @Override
    public void onReceiveRegId(Context context, String s) {


        // A null or empty id is skipped, so a stored token is never overwritten with "VI_" alone.
        if(!TextUtils.isEmpty(s)){
            StorageUtil.savePushToken(context, "VI_"+s, "VI_");
        }
    }

    /**
     * 当通知被点击后的回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {


    }
}
