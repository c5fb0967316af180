package ctrip.android.pkg.common.merge

import java.io.File

/**
 * Every field has a default, so the sources can be filled in one at a time.
 */
data class MergeIntermediate(
    var originFile: File? = null, // 用于合包文件 zip或者apk指定文件
    var originDir: File? = null, // 用于合包目录 zip或者apk目录 文件夹
    var tmpOriginFile: File? = null, // 从assets拷贝出来的临时文件
    var mergeWorkDir: File? = null, // 用于合包工作目录
    var bakPath: String = "", // 可能用到的bak目录
    var sourceType: SourceType = SourceType.UNKNOWN
) {

    /**
     * 标志合包来源
     */
    enum class SourceType {
        /**
         * This stays the value until the merge source is known.
         */
        UNKNOWN, // 未知
        WORK_DIR, // manifest合包
        BAK_DIR, // 上一版本bak目录
        DOWNLOAD_FILE, // 下载zip文件
        APK_ASSETS // 从apk assets中获取
    }
}
