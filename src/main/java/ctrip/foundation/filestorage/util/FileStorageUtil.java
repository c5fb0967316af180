package ctrip.foundation.filestorage.util;

import java.io.File;

/** File storage helpers. */
public class FileStorageUtil {
    /** Deletes a file or a directory with all it holds. */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) for (File c : children) deleteRecursive(c);
        return file.delete();
    }
}
