/*
 * Requests runtime permissions through CTPermissionHelper and turns the outcome into one boolean
 * for the caller. After the helper calls back, the code ignores its grant array and re-checks
 * every requested permission against the context from FoundationContextHolder. The callback gets
 * true only if all of them are granted. Errors and a missing param report false. The permission
 * set for opening the image editor depends on an SDK check: media image and video read permissions
 * in one case, external storage read otherwise.
 */
package ctrip.base.ui.imageeditor.styleimpl.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.FoundationContextHolder;

public class CIRequestPermission implements IRequestPermission {

    /**
     * Package-level entry used by the request callback; it just delegates to checkHasPermissions.
     */
    static boolean hasAllPermissions(String[] requestPermissionsResult) {
        return checkHasPermissions(requestPermissionsResult);
    }

    private static boolean checkHasPermission(String permission) {
        Context context = FoundationContextHolder.getContext();
        // With no context nothing can be checked, so the permission counts as not granted.
        if (context == null) {
            return false;
        }
        // PermissionChecker can also return an app-op denial, and only an exact PERMISSION_GRANTED
        // counts as held.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean checkHasPermissions(String[] permissionsParam) {
        // A null array counts as not granted. An empty array skips the loop and yields true.
        if (permissionsParam == null) {
            return false;
        }
        for (String permission : permissionsParam) {
            if (!checkHasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    private static String[] getOpenFilePermissions() {
        // When the helper reports that both the device SDK and the target SDK qualify, the two
        // READ_MEDIA permissions are requested. Otherwise only READ_EXTERNAL_STORAGE is requested.
        if (CTargetSDKAdapterUtil.isSDKAndTargetSdkVersionAbove33()) {
            return new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        }
        return new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void doRequestPermissions(Activity activity, final RequestPermissionsParam param, final OnRequestPermissionsCallback callback) {
        // With no param, false is reported at once and no prompt is shown.
        if(param == null) {
            if(callback != null) {
                callback.onPermissionsResult(false);
            }
            return;
        }
        CTPermissionHelper.requestPermissions(activity, param.getRequestPermissions(), new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] requestPermissionsResult, CTPermissionHelper.PermissionResult[] grantResults) {
                // The grant results passed in are not used; the permissions are queried again so
                // the answer reflects their current state.
                if (hasAllPermissions(param.getRequestPermissions())) {
                    if (callback != null) {
                        callback.onPermissionsResult(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onPermissionsResult(false);
                    }
                }
            }
            @Override
            public void onPermissionsError(String s, String[] requestPermissionsResult, CTPermissionHelper.PermissionResult[] grantResults) {
                if (callback != null) {
                    callback.onPermissionsResult(false);
                }
            }
        });
    }


    @Override
    public RequestPermissionsParam getOpenImagesEditorRequestPermissionsParam() {
        String[] requestPermissions = getOpenFilePermissions();
        return new RequestPermissionsParam(requestPermissions, null);
    }

}
