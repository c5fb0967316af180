/*
 * Passes every request to HermesStrategyUtil.enableUseHermesMergeInner with true as the last
 * argument, without the empty-argument checks the bak strategy makes.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.utils.HermesStrategyUtil

/**
 * 工作目录策略
 */
class WorkHermesStratregy : HermesStrategy {

    override fun enableHermesMergeV2(
        productName: String,
        requestPkgID: String,
        model: PackageModel,
        localeDownloadModel: PackageModel?
    ): Boolean {
        return HermesStrategyUtil.enableUseHermesMergeInner(
            productName, requestPkgID, model, true
        )
    }
}
