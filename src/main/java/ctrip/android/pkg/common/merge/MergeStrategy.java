/*
 * Builds the new install in a separate merge dir, so the work dir stays untouched until the final
 * swap. The diff is applied in zip entry order. Any entry or listed path that resolves outside the
 * merge dir ends the merge with PackageError_Merge_Failed. After the version file is written, bak
 * is cleared, work becomes bak and merge becomes work; each failed step returns its own
 * PackageError.
 */
package ctrip.android.pkg.common.merge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.common.install.PathConfig;
import ctrip.android.pkg.util.PackageUtil;

/**
 * Installs an incremental package: the installed work dir is copied to the merge dir, the diff
 * zip's files are laid over it (a "_deleted.txt" entry lists paths to remove, one a line), and the
 * result replaces the work dir (the old one kept as bak).
 */
public class MergeStrategy {
    public static PackageError installDownloadDiffPackage(String savePath, PackageModel model, PathConfig pathConfig) {
        File work = new File(pathConfig.modelWorkDir(model.productName));
        File merge = new File(pathConfig.modelMergeDir(model.productName));
        File bak = new File(pathConfig.modelBakDir(model.productName));
        // The diff is laid over an installed base, so a missing work dir is a failure.
        if (!work.isDirectory()) {
            return PackageError.PackageError_Merge_Failed;
        }
        try {
            // Clearing first keeps leftovers of an earlier merge out of the result.
            delete(merge);
            copy(work, merge);
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(savePath))) {
                byte[] buf = new byte[8192];
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    File out = new File(merge, e.getName());
                    // Comparing canonical paths with the separator appended rejects names such as
                    // "../x", a sibling dir such as "merge2" and the merge dir itself.
                    if (!out.getCanonicalPath().startsWith(merge.getCanonicalPath() + File.separator)) {
                        return PackageError.PackageError_Merge_Failed;
                    }
                    if ("_deleted.txt".equals(e.getName())) {
                        // The reader is left open, because closing it would close zin; it sees zin
                        // only up to the end of this entry. Deletions happen when this entry is
                        // reached, so files written by later entries survive.
                        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(zin, "UTF-8"));
                        for (String line; (line = reader.readLine()) != null; ) {
                            if (line.trim().length() > 0) {
                                File target = new File(merge, line.trim());
                                if (!target.getCanonicalPath().startsWith(merge.getCanonicalPath() + File.separator)) {
                                    return PackageError.PackageError_Merge_Failed;
                                }
                                delete(target);
                            }
                        }
                    } else if (e.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        try (OutputStream os = new FileOutputStream(out)) {
                            for (int n; (n = zin.read(buf)) > 0; ) os.write(buf, 0, n);
                        }
                    }
                }
            }
            PackageUtil.writeVersionFile(merge, model);
            delete(bak);
            // If this rename fails, the old work dir is still in place.
            if (!work.renameTo(bak)) {
                return PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir;
            }
            // When this last rename fails, the old install exists only as bak and no work dir
            // remains.
            return merge.renameTo(work) ? PackageError.None : PackageError.PackageError_Hybrid_Delete_Mid_Dir;
        } catch (Exception e) {
            // Exceptions from copying, unzipping or writing the version file land here before any
            // rename, so the work dir is still intact.
            delete(merge);
            return PackageError.PackageError_Merge_Failed;
        }
    }

    private static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            // A null list (an unreadable dir) copies nothing beneath it.
            for (int i = 0; names != null && i < names.length; i++) copy(new File(from, names[i]), new File(to, names[i]));
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }

    private static void delete(File f) {
        // listFiles is null for a plain file or a missing path, so the call just deletes the file
        // or does nothing.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        f.delete();
    }
}
