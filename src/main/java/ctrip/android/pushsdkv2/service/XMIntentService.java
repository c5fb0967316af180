/*
 * Runs push SDK calls for the manager classes, one intent at a time on the IntentService worker
 * thread. The intent action selects both the SDK and the operation: XM actions call MiPushClient,
 * and MZ actions call the Meizu PushManager. App credentials arrive as the "appId" and "appKey"
 * extras, and intents whose action matches nothing are ignored.
 */
package ctrip.android.pushsdkv2.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XMIntentService extends IntentService{

    /**
     * These action strings are the contract with callers such as FlyMePushManager, which put them
     * on explicit intents to this service, so changing one requires changing the sender too.
     */
    public static final String XM_REGISTER_ACTION = "ctrip.android.view.pushv2.xiaomi.register";
    public static final String XM_TURN_ON_ACTION = "ctrip.android.view.pushv2.xiaomi.turnon";
    public static final String XM_TURN_OFF_ACTION = "ctrip.android.view.pushv2.xiaomi.turnoff";

    public static final String MZ_REGISTER_ACTION="ctrip.android.view.pushv2.meizu.register";
    public static final String MZ_TURN_ON_ACTION = "ctrip.android.view.pushv2.meizu.turnon";
    public static final String MZ_TURN_OFF_ACTION = "ctrip.android.view.pushv2.meizu.turnoff";


    public XMIntentService()
    {
        super("XMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(intent==null)
            return;

        String action = intent.getAction();

        if (action == null) {
            return;
        }
        if (action.equals(XM_REGISTER_ACTION)) {
            String appId = intent.getStringExtra("appId");
            String appKey = intent.getStringExtra("appKey");
            // Registration is skipped silently when either extra is null or empty.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {

                MiPushClient.registerPush(getApplicationContext(), appId, appKey);
            }

        } else if (action.equals(XM_TURN_ON_ACTION)) {
                // Pause and resume need no credentials; null is passed as the second argument.
                MiPushClient.resumePush(getApplicationContext(), null);
        } else if (action.equals(XM_TURN_OFF_ACTION)) {
            MiPushClient.pausePush(getApplicationContext(), null);
        } else if (action.equals(MZ_REGISTER_ACTION)) {

            String id = intent.getStringExtra("appId");
            String key = intent.getStringExtra("appKey");

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {

                PushManager.register(getApplicationContext(), id, key);
            }
        } else if(action.equals(MZ_TURN_ON_ACTION)){

            String id = intent.getStringExtra("appId");
            String key = intent.getStringExtra("appKey");
            // The push id comes from the SDK rather than the intent, so a turn-on or turn-off sent
            // before registration has produced an id does nothing.
            String pushId = PushManager.getPushId(getApplicationContext());

            if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(pushId)){
                //flyme推送有pushId才能提供订阅退订
                PushManager.switchPush(getApplicationContext(),id,key,pushId,0,true);
            }

        } else if(action.equals(MZ_TURN_OFF_ACTION)){

            String id = intent.getStringExtra("appId");
            String key = intent.getStringExtra("appKey");
            String pushId = PushManager.getPushId(getApplicationContext());

            if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(pushId)){
                //flyme推送有pushId才能提供订阅退订
                PushManager.switchPush(getApplicationContext(),id,key,pushId,0,false);
            }
        }
    }
}
