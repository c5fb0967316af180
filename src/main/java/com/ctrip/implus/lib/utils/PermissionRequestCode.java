package com.ctrip.implus.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Runs an action once a runtime permission is held, or asks for it (the user then repeats the action). */
public class PermissionRequestCode {
    private static final int RECORD_AUDIO = 0x101;
    private static final int NETWORK_STATE = 0x102;

    /** Action to run with the permission. */
    public interface AfterPermission {
        void afterPermission();
    }

    private static void after(Activity activity, String permission, int code, AfterPermission action) {
        if (activity == null || action == null) return;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) action.afterPermission();
        else ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    public static void afterRecordPermission(Activity activity, AfterPermission action) {
        after(activity, Manifest.permission.RECORD_AUDIO, RECORD_AUDIO, action);
    }

    public static void afterNetworkStatePermission(Activity activity, AfterPermission action) {
        after(activity, Manifest.permission.ACCESS_NETWORK_STATE, NETWORK_STATE, action);
    }
}
