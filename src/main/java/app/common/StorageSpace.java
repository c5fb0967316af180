/*
 * Reports free space in whole megabytes for a given path, for the system root directory and for
 * primary external storage. The two wrappers resolve a directory and delegate to getAvailableSize,
 * which returns 0 for an empty path or any failure. A 0 result therefore cannot be told apart from
 * a full or unreadable volume. The external variant gets its directory through
 * ExternalStorageProxy, so a policy refusal also yields 0.
 */
package app.common;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class StorageSpace {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getAvailableSize(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 7556, new Class[]{String.class});
        if (result.isSupported) {
            return (Long) result.result;
        } else if (TextUtils.isEmpty(path)) {
            return 0;
        } else {
            try {
                File file = new File(path);
                if (!file.exists()) {
                    // A missing directory is created first so that StatFs gets an existing path.
                    // If that path still does not exist, StatFs throws and the catch returns 0.
                    file.mkdirs();
                }
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getBlockSizeLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                // Free bytes are divided down to megabytes with integer division. For example,
                // 4096-byte blocks times 1000 available blocks is 4,096,000 bytes, which gives 3.
                return (blockSize * availableBlocks) / 1024 / 1024;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public static long getRootAvailableSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7555, new Class[0]);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A null root directory is answered with 0 rather than an exception.
        File file = Environment.getRootDirectory();
        if (file != null) {
            return getAvailableSize(file.getPath());
        }
        return 0;
    }

    public static long getExternalAvailableSize() {
        File file;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7553, new Class[0]);
        if (result.isSupported) {
            return (Long) result.result;
        } else if (!"mounted".equals(Environment.getExternalStorageState()) || (file = ExternalStorageProxy.getExternalStorageDirectory()) == null) {
            return 0;
        } else {
            return getAvailableSize(file.getPath());
        }
    }
}
