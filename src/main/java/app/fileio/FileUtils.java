package app.fileio;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the file IO utilities.
 */
public class FileUtils {

    /**
     * True when {@code file} is an existing file or could be created, with its parent folders.
     * False for null, for a directory of that name, or when creation fails.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
