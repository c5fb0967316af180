/*
 * AndroidX fragment that turns a runtime-permission result into the form a CTPermissionHelper
 * callback expects. The caller sets the host activity and the callback first.
 * onRequestPermissionsResult then pairs each permission with its grant code and with whether it
 * was denied with no rationale to show. It hands both arrays to the callback in the order the
 * system gave them.
 */
package ctrip.voip.callkit.plugin;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * permission helper fragment
 */
public class PermissionInnerSupportFragment extends Fragment {
    private FragmentActivity fragmentActivity;
    private CTPermissionHelper.PermissionCallback permissionCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // Only request code 1992 is handled. Results for any other code are ignored, as are
            // results that arrive before a callback is set.
            if (requestCode == 1992) {
                if (permissionCallback == null || permissions == null) {
                    return;
                }
                CTPermissionHelper.PermissionResult[] permissionResults = new CTPermissionHelper.PermissionResult[(permissions != null ? permissions.length : 0)];
                for (int i = 0; i < (permissions != null ? permissions.length : 0); i++) {
                    // A denial with no rationale to show is marked uiShouldRequest:
                    // PERMISSION_DENIED with a false rationale check gives true, and a grant gives
                    // false without calling the check. The check needs fragmentActivity set
                    // beforehand.
                    boolean uiShouldRequest = grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, permissions[i]);
                    CTPermissionHelper.PermissionResult permissionResult = new CTPermissionHelper.PermissionResult(grantResults[i], uiShouldRequest);
                    permissionResults[i] = permissionResult;
                }
                permissionCallback.onPermissionsResult(permissions, permissionResults);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure while building the results means
            // the callback is not invoked.
            e.printStackTrace();
            Map<String, Object> params = new HashMap<>();
            params.put("status", "fragmentResult");
            params.put("message", e.getMessage());
        }
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void setPermissionCallback(CTPermissionHelper.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }


}
