/*
 * Decides which source a product package is installed from, and performs the install.
 * installPackageForProductV2 compares the package ids in the work dir, bak dir, download dir and
 * app assets. It then tries assets, bak, download and assets again, in that order. Asset and
 * download installs go through installByNormal, which builds a PackageModel for NormalInstall,
 * while the bak install swaps directories itself. Each route locks on the interned product name.
 * The shared Config has isFromAssets rewritten before each normal install.
 */
package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.common.log.TraceUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil
import java.io.File

object InstallOperator {
    /**
     * Returns null for a null or empty name. Otherwise packageID is the in-app full package id,
     * and isDownloadedFromServer is true only when the download dir reports a non-empty full
     * package id.
     */
    fun generatePackageModel(productName: String): PackageModel? {
        if (StringUtil.emptyOrNull(productName)) {
            return null
        }
        val packageModel = PackageModel()
        packageModel.productName = productName
        packageModel.packageID = PackageUtil.inAppFullPkgIdForProduct(productName)
        packageModel.isDownloadedFromServer =
            !StringUtil.emptyOrNull(PackageUtil.inDownloadDirFullPkgIdForProduct(productName))
        return packageModel
    }

    fun installByNormal(
        productName: String,
        config: Config
    ): PackageInstallManager.ePackageInstallState {
        val model = generatePackageModel(productName)
        val savePath = PackageUtil.inDownloadDirFullPathForProduct(productName)
        var ret = PackageInstallManager.ePackageInstallState.Package_Not_Install
        // Nothing is installed unless the model exists and its packageID parses above 0. A failed
        // NormalInstall also leaves Package_Not_Install, not Package_Install_Failed.
        if (model != null && StringUtil.toInt(model.packageID) > 0) {
            if (config.isFromAssets) {
                model.queuePriority = PackageModel.QueuePriority.Normal_Install
            }
            // savePath is asserted non-null, so a null download path throws here even when
            // installing from assets.
            val installResult = NormalInstall.installByPackageModel(model, savePath!!, config)
            if (installResult == PackageError.None) {
                ret = PackageInstallManager.ePackageInstallState.Package_Install_Success
            }
        }
        return ret
    }

    //通过 离线URL下载方式，下载文件，安装
    private fun installFromWbDownload(
        productName: String,
        config: Config
    ): PackageInstallManager.ePackageInstallState {
        // Clears the shared flag so that installByNormal unpacks the file in the download dir.
        config.isFromAssets = false
        return installByNormal(productName, config)
    }

    fun installFromAssert(
        productName: String,
        config: Config
    ): PackageInstallManager.ePackageInstallState {
        // The flag is set on the caller's Config and stays set after this returns.
        config.isFromAssets = true
        return installByNormal(productName, config)
    }

    private fun installProductFromBakDir(
        productName: String, config: PathConfig
    ): PackageInstallManager.ePackageInstallState {
        if (StringUtil.emptyOrNull(productName)) {
            return PackageInstallManager.ePackageInstallState.Package_Not_Install
        }
        // This is the same interned-name lock that NormalInstall takes, so a bak swap never runs
        // alongside another install of this product.
        synchronized(productName.intern()) {
            var ret = PackageInstallManager.ePackageInstallState.Package_Not_Install
            var error = PackageError.None
            val dStartTime = System.currentTimeMillis().toDouble()
            // The bak path is asserted non-null, so a null path throws before any file is touched.
            val modelBakPath = config.modelBakDir(productName)!!
            var modelWorkPath: String? = null
            val modelBakDir = File(modelBakPath)
            val modelWorkDir: File
            // Only a bak dir that holds a model is promoted. Otherwise any leftover bak dir is
            // deleted, and the result stays Package_Not_Install, which also skips logging.
            if (config.isModelExistInBakDir(productName)) {
                modelWorkPath = config.modelWorkDir(productName)!!
                modelWorkDir = File(modelWorkPath)
                if (modelWorkDir.exists()) {
                    //先将work目录移到_mid，再用bak目录替换，失败时还原
                    val midPath = "${modelWorkPath}_mid"
                    val middlePath = File(midPath)
                    // A stale _mid from an earlier run is removed first so that work can be
                    // renamed aside. For work dir .../x the backup is .../x_mid.
                    if (middlePath.exists()) {
                        FileUtil.deleteFolderAndFile(middlePath)
                    }
                    var rst = modelWorkDir.renameTo(File(midPath))
                    if (rst) {
                        rst = modelBakDir.renameTo(File(modelWorkPath))
                        if (rst) {
                            FileUtil.deleteFolderAndFile(middlePath)
                            ret = PackageInstallManager.ePackageInstallState.Package_Install_Success
                        } else {
                            // Bak could not become work, so the work path is cleared and the old
                            // work content is moved back from _mid.
                            FileUtil.deleteFolderAndFile(modelWorkDir)
                            val middlePath = File(midPath)
                            middlePath.renameTo(File(modelWorkPath))
                            error = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir
                        }
                    } else {
                        error = PackageError.PackageError_Hybrid_Delete_Mid_Dir
                    }
                } else {
                    val rst = modelBakDir.renameTo(modelWorkDir)
                    if (rst) {
                        ret = PackageInstallManager.ePackageInstallState.Package_Install_Success
                    } else {
                        error = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir
                    }
                }
            } else {
                if (modelBakDir.exists()) {
                    FileUtil.deleteFolderAndFile(modelBakDir)
                }
            }

            if (error != PackageError.None) {
                ret = PackageInstallManager.ePackageInstallState.Package_Install_Failed
            }
            // Only real attempts are logged. installTime is in seconds, so 1500 ms elapsed gives
            // 1.5.
            if (ret != PackageInstallManager.ePackageInstallState.Package_Not_Install) {
                val rst = PackageInstallResult()
                rst.installFrom = "InBakDir"
                rst.pkgInstallRet = ret
                rst.productName = productName
                rst.installTo = "workDir"
                rst.installTime =
                    (System.currentTimeMillis() - dStartTime) / 1000.0f
                TraceUtil.logInstallResult(
                    rst,
                    error,
                    TraceUtil.getInstallFromBakDirExtraLog(productName)
                )
            }
            // Listeners get the new work path and the source fromBakDir, and only on success.
            if (ret == PackageInstallManager.ePackageInstallState.Package_Install_Success) {
                PackageInstallManager.invokeInstallDone(productName, modelWorkPath, "fromBakDir")
            }
            return ret
        }
    }

    fun installPackageForProductV2(productName: String, pathConfig: PathConfig): Boolean {
        if (StringUtil.emptyOrNull(productName)) {
            return false
        }
        val config = Config(pathConfig)
        var isInstallSuccess = false
        var installFrom = ""
        // Missing work or bak package info becomes an empty id string before parsing.
        val workPkgIdStr = pathConfig.getPackageInfo(productName, "work").let { if (it != null) it.pkgId else "" }
        val bakPkgIdStr = pathConfig.getPackageInfo( productName,"bak").let { if (it != null) it.pkgId else "" }
        val wbPkgIdStr = PackageUtil.inDownloadDirFullPkgIdForProduct(productName)
        val appPkgIdStr = PackageUtil.inApkFullPkgIdForProduct(productName)
        // Ids are compared as integers. For example, app 12, work 10 and bak 0 pass the assets
        // check below, and bak is then skipped. The download step and the second assets step run
        // only if the work dir still lacks the model.
        val workPkgId = StringUtil.toInt(workPkgIdStr)
        val bakPkgId = StringUtil.toInt(bakPkgIdStr)
        val wbPkgId = StringUtil.toInt(wbPkgIdStr)
        val appPkgId = StringUtil.toInt(appPkgIdStr)
        //apk版本大于work及bak时，从assets安装
        if (appPkgId > workPkgId && appPkgId > bakPkgId && appPkgId > 0) {
            isInstallSuccess =
                installFromAssert(productName, config) == PackageInstallManager.ePackageInstallState.Package_Install_Success
            installFrom = "app"
        }
        // A positive bak id is promoted even after an assets install, and success from either step
        // keeps isInstallSuccess true.
        if (bakPkgId > 0) {
            val ret = installProductFromBakDir(productName, pathConfig)
            val tempInstall =
                ret == PackageInstallManager.ePackageInstallState.Package_Install_Success
            isInstallSuccess = isInstallSuccess || tempInstall
            if (tempInstall) {
                installFrom = "bak"
            }
        }

        // The download and assets fallbacks run only while the work dir has no model. Each one
        // replaces isInstallSuccess and installFrom with its own outcome.
        if (!pathConfig.isModelExistInWorkDir(productName) && wbPkgId > 0) {
            val code = installFromWbDownload(productName, config)
            val tempInstall =
                code == PackageInstallManager.ePackageInstallState.Package_Install_Success
            isInstallSuccess = tempInstall
            installFrom = "download"
        }

        if (!pathConfig.isModelExistInWorkDir(productName) && appPkgId > 0) {
            val code = installFromAssert(productName, config)
            val tempInstall =
                code == PackageInstallManager.ePackageInstallState.Package_Install_Success
            isInstallSuccess = tempInstall
            installFrom = "app"
        }

        // Reports the chosen source, the outcome and all four ids as a dev trace.
        val logDict: MutableMap<String, Any> = HashMap()
        logDict["installFrom"] = installFrom
        logDict["isInstall"] = isInstallSuccess
        logDict["productName"] = productName
        logDict["workPkgId"] = workPkgId
        logDict["bakPkgId"] = bakPkgId
        logDict["appPkgId"] = appPkgId
        logDict["downloadPkgId"] = wbPkgId
        logDict["pacakgeType"] = pathConfig.type
        UBTLogUtil.logDevTrace("o_package_share_work_install", logDict)
        return isInstallSuccess
    }

}
