package ctrip.android.dynamic.manager;

import android.content.Context;

import ctrip.android.dynamic.manager.inner.DynamicTaskManager;

/** Facade for features that need a dynamically delivered native SDK. */
public class CTSDKLoadManager {
    /** Whether the SDK is loaded now (it is not loaded by this call). */
    public static boolean checkSDKLoad(Context context, String sdkName) {
        return DynamicTaskManager.getInstance().checkSDKLoadNoBlocking(context, sdkName, System.currentTimeMillis());
    }
}
