/*
 * Holds a merge's return code, package error, merge error code and leftover intermediate files.
 */
package ctrip.android.pkg.common.merge

import ctrip.android.pkg.PackageError

data class MergeResult(
    var ret: Int = 0,
    var retError: PackageError = PackageError.Unknown,
    var mergeErrorCode: Int = 0,
    var intermediate: MergeIntermediate? = null // 合包结果可能需要处理的文件
)
