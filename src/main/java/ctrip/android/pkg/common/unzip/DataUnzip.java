/*
 * Installs a downloaded package zip read from a file path. It is the file-based counterpart of the
 * asset installer, and both feed the same zip installer.
 */
package ctrip.android.pkg.common.unzip;

import java.io.FileInputStream;
import java.io.InputStream;

import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.common.install.PackageInstallResult;
import ctrip.android.pkg.common.install.PathConfig;

/** Installs a downloaded full package (the zip at savePath). */
public class DataUnzip {
    public static PackageInstallResult unzip(PackageModel model, PathConfig pathConfig, String savePath) {
        try (InputStream in = new FileInputStream(savePath)) {
            return ZipInstaller.install(model, pathConfig, in);
        } catch (Exception e) {
            PackageInstallResult result = new PackageInstallResult();
            result.setHasException(true);
            result.setExtErrorMsg(String.valueOf(e));
            result.setErrorType(PackageError.PackageError_Unzip_Failed);
            return result;
        }
    }
}
