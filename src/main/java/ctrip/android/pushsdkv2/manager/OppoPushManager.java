/*
 * Registers with the OPPO push SDK (com.coloros.mcssdk) using an app key and secret read from
 * manifest meta-data, and pauses or resumes pushes through the SDK singleton. A successful
 * registration reaches the PushAdapter built in the constructor, which stores the id with an "OP_"
 * prefix; getPushToken does not return that id.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;

import ctrip.android.pushsdkv2.utils.StorageUtil;

public class OppoPushManager extends BasePushManager {

    private static final String TAG = "OppoPushManager";
    private String appKey;
    private String appSecret;
    private PushCallback pushCallback;


    public OppoPushManager(final Context context) {

        try {

            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            // A missing key makes getString return null and replace throw. The catch then leaves
            // appSecret and pushCallback null too, and registerPush skips registering because of
            // its emptiness check. replace strips every "OPPO_", so "OPPO_abc" becomes "abc".
            appKey = appInfo.metaData.getString("OPPO_APP_KEY");
            appKey = appKey.replace("OPPO_", "");

            appSecret = appInfo.metaData.getString("OPPO_APP_SECRET");
            appSecret = appSecret.replace("OPPO_", "");

            pushCallback = new PushAdapter() {
                @Override
                public void onRegister(int errorCode, String regId) {
                    // 注册状态回调,错误码，成功为0
                    if (errorCode == 0) {
                        Log.e(TAG, regId);

                        // The id is saved only for errorCode 0; any other code leaves the stored
                        // token unchanged.
                        StorageUtil.savePushToken(context, "OP_" + regId, "OP_");
                    }
                }
            };

        } catch (Exception e) {

            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void registerPush(Context context)  {
        try {
            if (!TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(appKey)) {
                Log.e(TAG, "registerPush");
                PushManager.getInstance().register(context, appKey, appSecret, pushCallback);
            } else {
                Log.e(TAG, "OPPO AppSecret or AppKey is null");

            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public String getPushToken(Context context) {

        PushManager.getInstance().getRegister();

        return "";
    }

    @Override
    public void turnOnPush(Context context)  {
        try {
            // Exceptions from the SDK here are logged and swallowed, so callers get no signal that
            // resuming or pausing failed.
            PushManager.getInstance().resumePush();
        } catch (Exception e) {

            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void turnOffPush(Context context) {
        try {
            PushManager.getInstance().pausePush();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
