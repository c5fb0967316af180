package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageModel

/** One way of installing a package (full unzip or incremental merge) into a PathConfig's dirs. */
abstract class InstallStrategy {
    abstract fun installByPackageModel(model: PackageModel, savePath: String, config: Config): PackageError
}
