package com.ctrip.implus.kit.view.widget.morepanel.actions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ctrip.implus.lib.utils.ContextHolder;

/**
 * Permissions the more-panel actions need before opening a picker.
 */
public class CTComponentPermissionsUtil {

    /** Storage permissions for reading and writing a chosen file; Android 13 and later read media by type. */
    public static String[] getOpenWriteFilePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** True when every one of the permissions is granted; an empty or null list is not. */
    public static boolean checkHasPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ContextHolder.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
