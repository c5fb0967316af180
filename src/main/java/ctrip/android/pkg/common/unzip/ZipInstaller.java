/*
 * Extracts a package stream into the product's temp dir and stamps it with the version file. It
 * then rotates directories: the old backup is deleted, the current work dir is renamed to the
 * backup, and temp is renamed to the work dir. A failed rename returns a result with an error type
 * and the install flag left unset. Each entry's path is checked against the target dir, so no
 * entry is written outside it.
 */
package ctrip.android.pkg.common.unzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.common.install.PackageInstallResult;
import ctrip.android.pkg.common.install.PathConfig;
import ctrip.android.pkg.util.PackageUtil;

/** Unzips a package into the product's temp dir, then swaps it in as the work dir (old work kept as bak). */
final class ZipInstaller {
    static PackageInstallResult install(PackageModel model, PathConfig pathConfig, InputStream zip) {
        PackageInstallResult result = new PackageInstallResult();
        File temp = new File(pathConfig.modelTempDir(model.productName));
        File work = new File(pathConfig.modelWorkDir(model.productName));
        File bak = new File(pathConfig.modelBakDir(model.productName));
        try {
            unzip(zip, temp);
            // The version file is written before the swap, so the directory already carries its
            // description when it becomes the work dir.
            PackageUtil.writeVersionFile(temp, model);
            delete(bak);
            bak.getParentFile().mkdirs();
            // Order matters: work must move to bak before temp can take its name, and bak was
            // emptied first so the rename has a free target; with no work dir yet this step is
            // skipped.
            if (work.exists() && !work.renameTo(bak)) {
                result.setErrorType(PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir);
                return result;
            }
            work.getParentFile().mkdirs();
            if (!temp.renameTo(work)) {
                result.setErrorType(PackageError.PackageError_Hybrid_Delete_Mid_Dir);
                return result;
            }
            result.setInstallPath(work.getAbsolutePath());
            result.setInstallResult(true);
        } catch (Exception e) {
            result.setHasException(true);
            result.setExtErrorMsg(String.valueOf(e));
            result.setErrorType(PackageError.PackageError_Unzip_Failed);
            // Partly extracted content in temp is removed after an exception.
            delete(temp);
        }
        return result;
    }

    static void unzip(InputStream in, File dir) throws Exception {
        dir.mkdirs();
        // Canonical paths resolve ".." and links, and the trailing separator matters: an entry
        // like "../x", or one landing in a sibling such as "tempX", fails the prefix test and
        // aborts the whole install.
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(in)) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File out = new File(dir, e.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new SecurityException("zip entry outside target: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zin.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Depth-first: children go before their parent because File.delete removes only empty
     * directories. A missing path or a plain file lists as null, so only the final delete runs.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
