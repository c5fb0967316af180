package ctrip.base.ui.imageeditor.styleimpl.permission;

import android.os.Build;

import ctrip.foundation.FoundationContextHolder;

/** Android 13 media permissions apply when both the phone and the app's target are API 33+. */
public class CTargetSDKAdapterUtil {
    public static boolean isSDKAndTargetSdkVersionAbove33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && FoundationContextHolder.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }
}
