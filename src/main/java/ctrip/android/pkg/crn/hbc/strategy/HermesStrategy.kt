package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel

/** Checks whether one directory source can serve the requested package as Hermes merge v2. */
interface HermesStrategy {
    fun enableHermesMergeV2(productName: String, requestPkgID: String, model: PackageModel, localeDownloadModel: PackageModel?): Boolean
}
