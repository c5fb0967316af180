/*
 * Static helpers that read the app's version name and ask AppInfoUtil whether the current process
 * is the main one.
 */
package app.system;

import android.content.Context;
import android.content.pm.PackageInfo;

import ctrip.foundation.util.AppInfoUtil;

public class AppInfo {

    /**
     * 获取版本名，去掉末尾的 ctch1
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            // replace removes every occurrence of the suffix, not only the trailing one; for
            // example "8.1ctch1" gives "8.1".
            if (versionName.endsWith("ctch1")) {
                return versionName.replace("ctch1", "");
            } else {
                return versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the package info cannot be read or any exception is thrown, including from
        // a null versionName.
        return null;
    }

    public static boolean isMainProcess(Context context) {
        return AppInfoUtil.isMainProcess(context);
    }
}
