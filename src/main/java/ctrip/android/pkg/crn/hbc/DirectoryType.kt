package ctrip.android.pkg.crn.hbc

/**
 * 资源存放目录类型
 */
enum class DirectoryType {

    /**
     * 资产目录
     */
    ASSET,

    /**
     * work 目录
     */
    WORK,

    /**
     * bak 目录
     */
    BAK,

    /**
     * 下载目录
     */
    DOWNLOAD;
}
