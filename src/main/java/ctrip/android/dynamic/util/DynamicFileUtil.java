/*
 * File helpers for dynamic SDKs: path builders under the app's files dir, recursive delete, zip
 * extraction and whole-file reads. On any failure, unZipFile calls clearDir on its destination.
 */
package ctrip.android.dynamic.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Where dynamic SDK libraries and resources are unpacked: files/ctripDynamicSo/<abi>/<sdk>/<version>. */
public class DynamicFileUtil {
    public static String getSoSavePath(Context context, String abiName, String sdkName, String version) {
        // For example, abi arm64-v8a, sdk demo and version 1.0 give
        // <filesDir>/ctripDynamicSo/arm64-v8a/demo/1.0.
        return new File(context.getFilesDir(), "ctripDynamicSo" + File.separator + abiName + File.separator + sdkName + File.separator + version).getAbsolutePath();
    }

    public static String getResUnzipPath(Context context, String resKey, String version) {
        return new File(context.getFilesDir(), "ctripDynamicRes" + File.separator + resKey + File.separator + version).getAbsolutePath();
    }

    public static void clearDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // Children are deleted first, because File.delete removes only empty directories.
        // listFiles returns null for a plain file, which ends the recursion.
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        f.delete();
    }

    public static boolean unZipFile(String zipPath, String destPath) {
        // A missing zip returns false before the destination is touched.
        if (zipPath == null || !new File(zipPath).isFile()) {
            return false;
        }
        File dest = new File(destPath);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator stops a sibling such as .../1.0-x from passing the prefix
            // test for .../1.0.
            String base = dest.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File out = new File(dest, e.getName());
                // An entry whose canonical path leaves the destination, for example through ../,
                // aborts the whole unpack.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new SecurityException(e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created for each file, since an entry may arrive without,
                // or before, its directory entry.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zin.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            // Every failure deletes the whole destination tree, including files it held before
            // this call.
            clearDir(destPath);
            return false;
        }
    }

    public static String readJsonStringFromFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            // The buffer is sized to the file length and filled by one read. An empty file yields
            // the empty string and an unreadable one yields null.
            return new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
