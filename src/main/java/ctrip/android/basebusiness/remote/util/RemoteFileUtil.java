package ctrip.android.basebusiness.remote.util;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** Where remotely delivered modules keep their native libraries: files/remote_so/<module>. */
public class RemoteFileUtil {
    public static String getRemoteSoFolderPath(String moduleName) {
        File dir = new File(new File(FoundationContextHolder.getContext().getFilesDir(), "remote_so"), moduleName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
