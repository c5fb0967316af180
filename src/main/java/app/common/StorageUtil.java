/*
 * Chooses a per-app storage directory and returns its path, attempting to create the directory
 * when it is absent. It uses the app-specific external Downloads directory when external storage
 * is mounted, and internal files otherwise. A missing context, a null directory or an exception
 * each lead to a null path.
 */
package app.common;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;

import java.io.File;

public class StorageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getStoragePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7483, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        } else if (DriverApplication.getContext() == null) {
            return null;
        } else {
            File file = getStorageDir(DriverApplication.getContext());
            if (file == null) {
                return null;
            }
            // Creation is attempted before the path is returned, and the path is returned either
            // way.
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        }
    }

    private static File getExternalDownloadDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7481, new Class[]{Context.class});
        if (result.isSupported) {
            return (File) result.result;
        }
        // getExternalFilesDir can return null when shared storage is unavailable; getStoragePath
        // turns that into a null path.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private static File getStorageDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 7480, new Class[]{Context.class});
        if (result.isSupported) {
            return (File) result.result;
        }
        try {
            // Only the exact state "mounted" selects external storage. Read-only or removed media
            // fall back to internal files.
            return "mounted".equals(Environment.getExternalStorageState()) ? getExternalDownloadDir(context) : context.getFilesDir();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
