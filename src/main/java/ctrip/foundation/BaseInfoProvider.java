package ctrip.foundation;

import android.app.Activity;

/** What the host app tells the foundation library about the user and device. */
public interface BaseInfoProvider {
    String getClientID();
    String getUserId();
    String getUserAuth();
    String getUserVipGrade();
    String getUserSAuth();
    String getDUID();
    String getAbiType();
    boolean getAgingAccessibleMode();
    boolean getVoiceOverEnabled();
    boolean getPrivacyRestrictedMode();
    void showPrivacyDialog(FoundationLibConfig.PrivacyDialogCallback callback);
    void showPrivacyDialog(Activity activity, FoundationLibConfig.PrivacyDialogCallback callback);
    String getPushToken();
    String getUDL();
    boolean getPersonRecommendConfig();

    /** Network records are collected for replay in debug builds; a host may decide otherwise. */
    default boolean replayCollecting() {
        android.content.Context c = FoundationContextHolder.getContext();
        return c != null && (c.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
