/*
 * Rejects an empty product name or package id, then defers to
 * HermesStrategyUtil.enableUseHermesMergeInner. It passes false as the last argument, where the
 * work strategy passes true.
 */
package ctrip.android.pkg.crn.hbc.strategy

import android.text.TextUtils
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.utils.HermesStrategyUtil

/**
 * Bak 策略
 */
class BakHermesStrategy : HermesStrategy {

    override fun enableHermesMergeV2(
        productName: String,
        requestPkgID: String,
        model: PackageModel,
        localeDownloadModel: PackageModel?
    ): Boolean {
        if (TextUtils.isEmpty(productName)) {
            return false
        }
        if (TextUtils.isEmpty(requestPkgID)) {
            return false
        }
        return HermesStrategyUtil.enableUseHermesMergeInner(
            productName, requestPkgID, model, false
        )
    }
}
