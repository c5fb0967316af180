/*
 * Decides whether a package may use Hermes merge v2 by asking one strategy per directory type in
 * turn. It answers true as soon as any strategy says yes.
 */
package ctrip.android.pkg.crn.hbc

import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.crn.hbc.strategy.DirectorySourceFactory

/**
 * 管理是否是hermesv2容器能力
 */
object PackageHermesManager {


    /**
     * 检查离线包是否使用hermes-merge-v2
     */
    fun enableUseHermesMergeV2(
        productName: String,
        requestPkgID: String,
        model: PackageModel,
        localeDownloadModel: PackageModel?
    ): Boolean {
        // Uses the default directory order of WORK, ASSET, DOWNLOAD, BAK.
        return HermesMergeV2DirectoryChecker.checkAnyDirectoryEnable(
            productName, requestPkgID, model, localeDownloadModel
        )
    }

    /**
     * 各个目录 Hermes 检查器
     */
    object HermesMergeV2DirectoryChecker {

        /**
         * 默认检查目录顺序
         */
        private val DEFAULT_CHECK_DIR_ORDER = listOf(
            DirectoryType.WORK,
            DirectoryType.ASSET,
            DirectoryType.DOWNLOAD,
            DirectoryType.BAK
        )

        /**
         * The factory builds a new strategy for each type. The loop stops at the first true, so
         * later strategies never run. This matters because the DOWNLOAD strategy writes into
         * localeDownloadModel. An empty list returns false.
         */
        fun checkAnyDirectoryEnable(
            productName: String,
            requestPkgID: String,
            model: PackageModel,
            localeDownloadModel: PackageModel?,
            checkDirTypes: List<DirectoryType> = DEFAULT_CHECK_DIR_ORDER
        ): Boolean {
            for (item in checkDirTypes) {
                if (DirectorySourceFactory.getDirectorySource(item).enableHermesMergeV2(
                        productName,
                        requestPkgID,
                        model,
                        localeDownloadModel
                    )
                ) {
                    return true
                }
            }

            return false
        }
    }
}
