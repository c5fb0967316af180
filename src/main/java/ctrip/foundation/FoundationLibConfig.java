/*
 * Records the app identity and the host's BaseInfoProvider at start-up; AppInfoConfig reads both
 * back.
 */
package ctrip.foundation;

import android.content.Context;

import ctrip.foundation.config.AppInfoConfig;

/** Start-up configuration of the foundation library: app identity and the host's info provider. */
public class FoundationLibConfig {
    private static BaseInfoProvider baseInfoProvider;

    public interface PrivacyDialogCallback {
        void onResult(boolean agreed);
    }

    public static void init(Context context, String appId, String packageName, String versionName, String innerVersion,
                            String systemCode, String appName, String sourceId, BaseInfoProvider provider) {
        // Only the first non-null context is kept, and as its application context, so a later init
        // or an Activity passed in does not replace it.
        if (context != null && FoundationContextHolder.context == null) {
            FoundationContextHolder.context = context.getApplicationContext();
        }
        AppInfoConfig.init(appId, packageName, versionName, innerVersion, systemCode, appName, sourceId);
        // Replaced on every init, null included; AppInfoConfig then answers "" for user and client
        // values.
        baseInfoProvider = provider;
    }

    public static BaseInfoProvider getBaseInfoProvider() {
        return baseInfoProvider;
    }
}
