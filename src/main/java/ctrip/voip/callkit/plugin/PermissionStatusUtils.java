/*
 * Checks runtime permissions and sorts them into shared static lists. checkPermissions refills the
 * granted and denied lists and empties the other two. classifyPermissions then uses the activity
 * to split the permissions it receives into rationale and permanently denied lists. It does not
 * check grant state itself, so callers pass it denied permissions. The getters return the live
 * lists, which the next call clears and refills in place.
 */
package ctrip.voip.callkit.plugin;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionStatusUtils {
    /**
     * Static and shared by all callers, so the contents reflect only the most recent call that
     * filled them.
     */
    private static List<String> grantedPermissions = new ArrayList<>();
    private static List<String> deniedPermissions = new ArrayList<>();
    private static List<String> permanentlyDeniedPermissions = new ArrayList<>();
    private static List<String> rationalePermissions = new ArrayList<>();

    /**
     * Returns the live list, not a copy; a later check clears and refills it under the caller.
     */
    public static List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public static List<String> getPermanentlyDeniedPermissions() {
        return permanentlyDeniedPermissions;
    }

    /**
     * 权限校验
     *
     * @param context     android 上下文
     * @param permissions 需校验的权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A missing context or an empty permission list counts as granted.
        if (context == null) {
            return true;
        }
        if (permissions == null || permissions.length < 1) {
            return true;
        }
        boolean result = true;
        for (String permission : permissions) {
            // Stops at the first denial. Anything not PERMISSION_GRANTED, including an app-op
            // denial, fails here.
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 权限校验
     *
     * @param context android上下文
     * @param permissions 需校验的权限
     */
    public static void checkPermissions(Context context, String... permissions) {
        // Returns without touching the lists on a null context or no permissions, so earlier
        // results remain readable.
        if (context == null) {
            return;
        }
        if (permissions == null || permissions.length < 1) {
            return;
        }
        // All four lists are cleared before checking, so an earlier call's results do not mix with
        // this one. An exception partway leaves the lists partly filled.
        grantedPermissions.clear();
        deniedPermissions.clear();
        permanentlyDeniedPermissions.clear();
        rationalePermissions.clear();
        try {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                } else {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类权限，永久拒绝和点拒绝
     *
     * @param activity android 页面
     * @param permissions 待分类的权限
     */
    public static void classifyPermissions(Activity activity, String... permissions) {
        if (activity == null) {
            return;
        }
        // Only the two classification lists are reset; the granted and denied lists from
        // checkPermissions stay as they were.
        permanentlyDeniedPermissions.clear();
        rationalePermissions.clear();
        for (String permission : permissions) {
            // A true rationale means the user declined before and may be asked again. A false one
            // goes to the permanently denied list, which also takes a permission that was never
            // requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationalePermissions.add(permission);
            } else {
                permanentlyDeniedPermissions.add(permission);
            }
        }
    }
}
