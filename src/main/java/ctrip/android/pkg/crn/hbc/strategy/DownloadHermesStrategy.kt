/*
 * Checks the downloaded copy of the package. With no such model it says no. Otherwise it copies
 * model's hbc version and base package id into it and returns its enableHermesDiff result.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.PackageModel

/**
 * 下载目录 扫描
 * 主要判断下载模块是否开启了hermesV2
 */
class DownloadHermesStrategy : HermesStrategy {

    override fun enableHermesMergeV2(
        productName: String,
        requestPkgID: String,
        model: PackageModel,
        localeDownloadModel: PackageModel?
    ): Boolean {
        if (localeDownloadModel == null) {
            return false
        }

        //设置pkg基础信息
        localeDownloadModel.hbcVersion = model.hbcVersion
        // These writes remain on the caller's object after the call returns, whatever the result.
        localeDownloadModel.baseHybridPackageInfoID = model.baseHybridPackageInfoID
        //检查下载模块的hermes diff的开关是否开启
        return localeDownloadModel.enableHermesDiff()
    }
}
