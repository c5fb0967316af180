/*
 * Opens the model's asset through the path config and hands the stream to the shared zip
 * installer, closing the stream either way.
 */
package ctrip.android.pkg.common.unzip;

import java.io.InputStream;

import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.common.install.PackageInstallResult;
import ctrip.android.pkg.common.install.PathConfig;
import ctrip.foundation.FoundationContextHolder;

/** Installs the package the APK carries in its assets. */
public class AssertUnzip {
    public static PackageInstallResult unzip(PackageModel model, PathConfig pathConfig) {
        try (InputStream in = FoundationContextHolder.getContext().getAssets().open(pathConfig.modelAssetsDir(model))) {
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
