/*
 * Says yes only when the APK's embedded record for productName has a non-empty hbc version, an
 * identical pkgId and useHermes on, and its hbc version matches model's.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.PackageAssetManager
import ctrip.foundation.util.StringUtil

/**
 * 内置包策略
 */
class AssetHermesStrategy : HermesStrategy {

    override fun enableHermesMergeV2(
        productName: String,
        requestPkgID: String,
        model: PackageModel,
        localeDownloadModel: PackageModel?
    ): Boolean {
        if (StringUtil.emptyOrNull(productName) || StringUtil.emptyOrNull(requestPkgID)) {
            return false
        }
        //直接从assets中获取
        val assetPkgInfo = PackageAssetManager.getInAssetPackageInfo(productName)
        // The version comparison ignores case, so "ABC" matches "abc". The pkgId comparison is
        // exact.
        if (assetPkgInfo != null && !StringUtil.isEmpty(assetPkgInfo.hbcVersion)
            && assetPkgInfo.pkgId.equals(requestPkgID) && assetPkgInfo.useHermes
            && assetPkgInfo.hbcVersion.equals(model.hbcVersion, ignoreCase = true)
        ) {
            return true
        }

        return false
    }
}
