/*
 * Maps each DirectoryType to a newly created strategy on every call. The exhaustive when stops
 * compiling if a type lacks a branch.
 */
package ctrip.android.pkg.crn.hbc.strategy

import ctrip.android.pkg.crn.hbc.DirectoryType

/**
 * Directory source factory
 */
object DirectorySourceFactory {

    fun getDirectorySource(type:DirectoryType) : HermesStrategy {
        return when(type) {
            DirectoryType.ASSET -> AssetHermesStrategy()
            DirectoryType.WORK -> WorkHermesStratregy()
            DirectoryType.BAK -> BakHermesStrategy()
            DirectoryType.DOWNLOAD -> DownloadHermesStrategy()
        }
    }
}
