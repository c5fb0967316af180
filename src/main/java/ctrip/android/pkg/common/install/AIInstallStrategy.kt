/*
 * Installs a package fetched for the AI task path. It marks the model as server-downloaded, then
 * runs a diff-patch merge when increFlag is 1 and a full install otherwise, all under a
 * per-product lock.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel

object AIInstallStrategy {
    fun install(model: PackageModel, toBeSaveFilePath: String): PackageError {
        synchronized(model.productName.intern()) {
            model.isDownloadedFromServer = true
            val config = Config(pathConfig = PathConfig.AITask)
            return if (model.increFlag == 1) {
                DiffPatchInstall.installByPackageModel(model, toBeSaveFilePath, config)
            } else {
                NormalInstall.installByPackageModel(model, toBeSaveFilePath, config)
            }
        }
    }
}
