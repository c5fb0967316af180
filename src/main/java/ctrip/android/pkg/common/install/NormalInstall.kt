/*
 * Performs a full install of a product package. Under a per-product lock it clears the temp dir
 * and unzips from app assets or from the downloaded file. It then fills the result with source, id
 * and elapsed time, logs it, and notifies listeners on success. A failed install of a
 * server-downloaded package deletes the saved file and updates the download history.
 */
package ctrip.android.pkg.common.install

import android.text.TextUtils
import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.log.TraceUtil
import ctrip.android.pkg.common.unzip.AssertUnzip
import ctrip.android.pkg.common.unzip.DataUnzip
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import java.io.File

object NormalInstall : InstallStrategy() {

    //安装 PackageModel 对应的产品包到目录
    override fun installByPackageModel(
        model: PackageModel,
        savePath: String,
        config: Config
    ): PackageError {
        // An empty product name returns Unknown before any lock or file work.
        if (TextUtils.isEmpty(model.productName)) {
            return PackageError.Unknown
        }
        val dStartTime = System.currentTimeMillis().toDouble()
        // The interned name gives one lock per product, shared with the other installers. The lock
        // is reentrant when AIInstallStrategy already holds it.
        synchronized(model.productName.intern()) {
            val tempPath = config.pathConfig.modelTempDir(model.productName)
            val tempFile = File(tempPath)
            if (tempFile.exists()) {
                //移除上次错误数据
                FileUtil.delFile(tempPath)
            }
            val extra = java.util.HashMap<String, Any>()
            var result = if (config.isFromAssets) {
                AssertUnzip.unzip(model, config.pathConfig)
            } else {
                DataUnzip.unzip(model, config.pathConfig, savePath)
            }
            result.installFrom = if (config.isFromAssets) "InApp" else "InFullDownload"
            result.installPkgId = model.packageID
            result.productName = model.productName
            // Elapsed time is in seconds and is measured from before the lock was taken, so
            // waiting on the lock counts. For example, 2300 ms gives 2.3.
            result.installTime =
                (System.currentTimeMillis() - dStartTime) / 1000.0f
            result.pkgInstallRet = if (result.errorType == PackageError.None) {
                PackageInstallManager.ePackageInstallState.Package_Install_Success
            } else {
                PackageInstallManager.ePackageInstallState.Package_Install_Failed
            }
            TraceUtil.logInstallResult(result, result.errorType, extra)
            if (result.errorType == PackageError.None) {
                PackageInstallManager.invokeInstallDone(
                    model.productName,
                    result.installPath,
                    result.installFrom
                )
            }
            // On failure, the file at savePath is deleted only when the model is flagged as
            // server-downloaded, and in that case the product's download history is updated first.
            if (result.errorType != PackageError.None &&
                model.isDownloadedFromServer
            ) {
                LogUtil.e("Package install need delete:【%@】", savePath)

                val dict = HashMap<String, Any>()
                dict["path"] = savePath
                UBTLogUtil.logMetric("o_package_delete_fullPkgPath", 1, dict)
                PackageInstallManager.updateDownloadHistory(model.productName)
                FileUtil.delDir(savePath)
            }
            return result.errorType
        }
    }
}
