/*
 * Copies an asset folder to a directory on disk, but only when its seq.txt marker differs from the
 * one already there. copyIfChanged compares the two markers. On a mismatch, or when the target
 * marker is missing, it wipes the target and calls copyRecursive, which walks AssetManager
 * listings and uses copyFile for each leaf. Outcomes come back as a CopyResult instead of thrown
 * exceptions.
 */
package app.tts;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class AssetCopier {

    /**
     * success is true only from the no-argument constructor, which copyIfChanged uses when the
     * source seq.txt is absent. isSuccess instead checks that error is null, so it is also true
     * for CopyResult(null).
     */
    public static class CopyResult {
        public final boolean success;
        public final IOException error;

        public boolean isSuccess() {
            return error == null;
        }

        public CopyResult() {
            success = true;
            error = null;
        }

        public CopyResult(IOException error) {
            success = false;
            this.error = error;
        }
    }

    private static void copyFile(AssetManager assetManager, String assetFilePath, String destPath) throws IOException {
        File targetFile = new File(destPath);
        // Missing parent folders are created so a file several levels deep can be opened; an
        // existing file is truncated and overwritten.
        targetFile.getParentFile().mkdirs();

        try (InputStream fromStream = assetManager.open(assetFilePath);
             OutputStream toStream = new FileOutputStream(targetFile)) {
            IOUtils.copy(fromStream, toStream);
        }
    }

    private static void copyRecursive(AssetManager assetManager, String fromAssetPath, String targetInternalPath) throws IOException {
        // An asset path that lists no children is treated as a file; otherwise each child is
        // copied to the matching target subpath.
        String[] children = assetManager.list(fromAssetPath);
        if (children == null || children.length == 0) {
            copyFile(assetManager, fromAssetPath, targetInternalPath);
            return;
        }

        for (String child : children) {
            String fromSubpath = fromAssetPath + File.separator + child;
            String targetSubpath = targetInternalPath + File.separator + child;
            copyRecursive(assetManager, fromSubpath, targetSubpath);
        }
    }

    public static CopyResult copyIfChanged(AssetManager assetManager, String fromPath, String destPath) {
        String sourceSeq;
        // A missing source marker returns CopyResult() without touching the target; any other read
        // error is returned as a failure.
        try (InputStream is = assetManager.open(fromPath + "/seq.txt")) {
            sourceSeq = IOUtils.toString(is);
        } catch (FileNotFoundException ioException) {
            String msg = fromPath + "/seq.txt 源文件不存在, 无须拷贝";
            return new CopyResult();
        } catch (IOException e) {
            e.printStackTrace();
            return new CopyResult(e);
        }

        File file = new File(destPath + "/seq.txt");
        if (!file.exists()) {
            String msg = destPath + "/seq.txt 目标文件不存在，需要拷贝";

        } else {
            boolean same;
            try {
                // The markers are compared as exact text, so any difference, even whitespace,
                // triggers a full recopy.
                same = sourceSeq.contentEquals(FileUtils.readFileToString(file));
            } catch (IOException e) {
                e.printStackTrace();
                return new CopyResult(e);
            }

            if (same) {
                String msg = fromPath + "/seq.txt 与 " + destPath + "/seq.txt 相同, 无须拷贝";
                return new CopyResult(null);
            } else {
                String msg = fromPath + "/seq.txt 与 " + destPath + "/seq.txt 不同，需要拷贝";
            }
        }

        String msg = "拷贝 " + fromPath + " 至 " + destPath;
        try {
            // Deleting first keeps files that are no longer in the assets from lingering.
            FileUtils.deleteDirectory(new File(destPath)); // if no dir, no exception
            copyRecursive(assetManager, fromPath, destPath);
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the target marker after a partial copy makes the next call see a mismatch
            // and copy again.
            new File(destPath + "/seq.txt").delete();
            return new CopyResult(e);
        }
        return new CopyResult(null);
    }
}
