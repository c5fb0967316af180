/*
 * Maps a load type to a download queue priority, where only preloads get Normal and every other
 * type gets VeryHigh, and builds the "abi.sdk" package product name.
 */
package ctrip.android.dynamic.util

import ctrip.android.dynamic.bean.DynamicLoadType
import ctrip.android.pkg.PackageModel

object DynamicCommonUtil {
    fun generatePriority(dynamicLoadType: DynamicLoadType): PackageModel.QueuePriority = when(dynamicLoadType) {
        DynamicLoadType.TYPE_PRE_LOAD -> PackageModel.QueuePriority.Normal
        else -> PackageModel.QueuePriority.VeryHigh
    }

    fun generatePackageDownloadProductName(abiName: String, sdkName: String): String {
        return "$abiName.$sdkName"
    }
}
