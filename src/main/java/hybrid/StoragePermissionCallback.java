/*
 * Receives the answer to the storage-permission request that HybridBusinessConfig makes below
 * Android Q. On a grant, it restarts that PDF download with the saved URL and file name; otherwise
 * it shows a toast asking for storage permission.
 */
package hybrid;

import android.Manifest;
import android.content.pm.PackageManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.utils.CommonUtil;

public class StoragePermissionCallback implements CTPermissionHelper.CTPermissionCallback {
    final HybridBusinessConfig config;
    final String url;
    final String fileName;

    StoragePermissionCallback(HybridBusinessConfig config, String url, String fileName) {
        this.config = config;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onPermissionCallback(String[] permission, CTPermissionHelper.PermissionResult[] results) {
        // Only the first entry is checked, because the request asks for just
        // WRITE_EXTERNAL_STORAGE.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission[0]) && results[0].grantResult == PackageManager.PERMISSION_GRANTED) {
            HybridBusinessConfig.downloadAfterPermission(config, url, fileName);
        } else {
            CommonUtil.showToast("需要开启SD卡存储权限");
        }
    }

    @Override
    public void onPermissionsError(String errorinfo, String[] permissionNames, CTPermissionHelper.PermissionResult[] permissionResults) {
        // Errors get the same toast as a denial, and no download starts.
        CommonUtil.showToast("需要开启SD卡存储权限");
    }
}
