/*
 * Installs a downloaded diff package through MergeStrategy, using the configured path layout.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.merge.MergeStrategy

object DiffPatchInstall : InstallStrategy() {
    override fun installByPackageModel(
        model: PackageModel,
        savePath: String,
        config: Config
    ): PackageError {
        // The interned product name gives one lock per product, so this merge cannot overlap
        // another install of the same product.
        synchronized(model.productName.intern()) {
            return MergeStrategy.installDownloadDiffPackage(
                savePath,
                model,
                config.pathConfig
            )
        }
    }
}
