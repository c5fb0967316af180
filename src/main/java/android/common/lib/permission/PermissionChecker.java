/*
 * Reports whether the app holds every permission in a list. On Android M and later it checks each
 * permission's runtime grant for the current process and, when the permission maps to an app op,
 * that op's mode for the app's uid and package. Before M it always answers true.
 */
package android.common.lib.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class PermissionChecker {

    /**
     * Used for the grant check, the package name and the app ops service lookup.
     */
    private Context mContext;

    public PermissionChecker(Context context) {
        mContext = context;
    }

    public boolean hasPermission(String... permissions) {
        return hasPermission(Arrays.asList(permissions));
    }

    public boolean hasPermission(List<String> permissions) {
        // Verify that all given permissions have been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fetched on the first permission that maps to an op, then reused for the rest of the
            // list.
            AppOpsManager appOpsManager = null;

            // An empty list skips the loop and yields true.
            for (String permission : permissions) {
                // Check if the permission has been granted
                if (mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                        == PackageManager.PERMISSION_DENIED) {
                    return false;
                }

                // A permission with no app op gives null or empty here and is judged by its
                // runtime grant alone.
                String permissionToOp = AppOpsManager.permissionToOp(permission);

                if (!TextUtils.isEmpty(permissionToOp)) {
                    if (appOpsManager == null) {
                        appOpsManager = (AppOpsManager) mContext.getSystemService(mContext.APP_OPS_SERVICE);
                    }

                    int mode = appOpsManager.checkOpNoThrow(permissionToOp, Process.myUid(), mContext.getPackageName());

                    // Foreground mode also counts as granted; any other mode makes the whole check
                    // fail.
                    if (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_FOREGROUND) {
                        // OP is allowed
                    } else {
                        return false;
                    }
                }
            }

            return true;

        } else {
            // Runtime permissions do not exist before M, so everything declared is granted.
            return true;
        }
    }
}
