/*
 * Connects the app to the Meizu push SDK: the constructor reads an app id and key from manifest
 * meta-data, and register, turn-on and turn-off each pass them as extras to XMIntentService, which
 * calls the SDK. Registration results arrive in FlyMePushReceiver, which stores the token and, for
 * the first one, broadcasts the new-token action that registerPush listens for.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;

import ctrip.android.pushsdkv2.receiver.PushEventReceiver;
import ctrip.android.pushsdkv2.service.XMIntentService;
import ctrip.android.pushsdkv2.utils.StorageUtil;

public class FlyMePushManager extends BasePushManager {
    private static final String TAG = "FlyMePushManager";

    private String appId;

    private String appKey;

    public FlyMePushManager(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            // If MZ_APP_ID or MZ_APP_KEY is absent, getString yields null and the following
            // replace throws. The catch then leaves that field, and any not yet read, null. The
            // service later skips the SDK call because it checks both extras for emptiness.
            appId = appInfo.metaData.getString("MZ_APP_ID");
            // String.replace removes every occurrence, not only a leading one: "MZ_123" becomes
            // "123", and "MZ_1MZ_2" becomes "12".
            appId = appId.replace("MZ_", "");

            appKey = appInfo.metaData.getString("MZ_APP_KEY");
            appKey = appKey.replace("MZ_", "");

        } catch (Exception e) {

            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void registerPush(Context context) {
        // A PushEventReceiver is registered for the new-token broadcast only while no token is
        // stored.
        if (TextUtils.isEmpty(StorageUtil.getPushToken(context))) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ctrip.android.view.pushv2.flyme.newtoken");
            context.registerReceiver(new PushEventReceiver(), intentFilter);
        }
        Intent intent = new Intent(context, XMIntentService.class);
        intent.setAction(XMIntentService.MZ_REGISTER_ACTION);
        intent.putExtra("appId", appId);
        intent.putExtra("appKey", appKey);
        context.startService(intent);

    }

    @Override
    public String getPushToken(Context context) {
        // Returns the SDK's push id as is, without the "MZ_" prefix that FlyMePushReceiver adds to
        // the stored copy.
        String token = PushManager.getPushId(context);
        return token;
    }

    @Override
    public void turnOnPush(Context context) {
        Intent intent = new Intent(context, XMIntentService.class);
        intent.setAction(XMIntentService.MZ_TURN_ON_ACTION);
        intent.putExtra("appId", appId);
        intent.putExtra("appKey", appKey);
        context.startService(intent);

    }

    @Override
    public void turnOffPush(Context context) {
        Intent intent = new Intent(context, XMIntentService.class);
        intent.setAction(XMIntentService.MZ_TURN_OFF_ACTION);
        intent.putExtra("appId", appId);
        intent.putExtra("appKey", appKey);
        context.startService(intent);
    }
}
