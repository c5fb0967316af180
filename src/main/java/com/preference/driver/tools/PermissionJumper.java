/*
 * Keeps one shared instance that checks three runtime permissions (fine location, phone calls,
 * SMS) and asks for any missing ones in a single request. After a refusal it can open the system
 * app-details settings page for this app from the current top activity, so the user can grant them
 * by hand.
 */
package com.preference.driver.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端必需的权限 (定位、电话、短信): 缺少时申请, 被拒后引导到应用设置页.
 */
public class PermissionJumper {
    /**
     * Request code handed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it and can tell this request apart from others.
     */
    private static final int REQUEST_PERMISSIONS = 30;
    private static final String[] REQUIRED = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
    };
    private static final PermissionJumper INSTANCE = new PermissionJumper();

    public static PermissionJumper getInstance() {
        return INSTANCE;
    }

    /** 申请还没有的权限 */
    public void checkPermissionAllowed(Activity activity) {
        // Only the denied permissions are collected, so a fully granted set shows no dialog; with
        // location already granted, only the call and SMS permissions are requested.
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /** 打开本应用的权限设置页; from 为入口 (记录用) */
    public void jump2PermisionActivity(int from) {
        // Nothing opens when no activity is on the stack, because the settings page is started
        // from an activity.
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top == null) {
            return;
        }
        QLog.log(QLog.LogTag.info, "jump2PermisionActivity " + from);
        // The package URI built from this app's own package name points the settings screen at
        // this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", top.getPackageName(), null));
        top.startActivity(intent);
    }
}
