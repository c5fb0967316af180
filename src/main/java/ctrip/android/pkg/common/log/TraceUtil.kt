/*
 * Reports the outcome of a package install. logInstallResult gathers fields of a
 * PackageInstallResult, the error code and caller-supplied extras into one map. It sends that map
 * as a UBT metric valued by the install time and writes the same data to the package log as one
 * line. getInstallFromBakDirExtraLog builds an extras map describing the product's work directory
 * that callers can pass in; the two methods share no state.
 */
package ctrip.android.pkg.common.log

import android.annotation.SuppressLint
import android.text.TextUtils
import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager
import ctrip.android.pkg.common.install.PackageInstallResult
import ctrip.android.pkg.util.PackageLogUtil
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File

object TraceUtil {
    const val TAG = "TraceUtil"

    // 安装后统一输出结果：一行打印
    @JvmStatic
    @SuppressLint("DefaultLocale")
    fun logInstallResult(result: PackageInstallResult?, errorType: PackageError, extraInfo: MutableMap<String, Any>) {
        // A null result logs nothing.
        result ?: return
        val install = HashMap<String, Any?>()
        var installPkg: String? = result.installPkgId
        // Falls back to the product's in-use package id when the result carries a null or empty
        // id.
        installPkg = if (TextUtils.isEmpty(installPkg)) PackageUtil.inUsePkgIdForProduct(result.productName) else installPkg
        install["productName"] = result.productName
        install["installPkgId"] = installPkg
        install["installFrom"] = result.installFrom
        install["installTo"] = result.installTo
        install["isUIThread"] = (if (ThreadUtils.isMainThread()) "true" else "false")
        install["installSuccess"] = result.pkgInstallRet?.stateDesc
        install["extErrorMsg"] = result.extErrorMsg
        // An error code is recorded only for errors other than None.
        if (errorType !== PackageError.None) {
            install["errorType"] = errorType.code.toString() + ""
        }
        // Any state other than Package_Install_Success, including a null state, selects the
        // failure event.
        val event = if (result.pkgInstallRet != PackageInstallManager.ePackageInstallState.Package_Install_Success)
            "o_h5_install_failed"
        else "o_h5_install_success"
        // Extras are merged last, so a key such as productName in extraInfo overwrites the value
        // set above.
        if (!extraInfo.isEmpty()) {
            install.putAll(extraInfo)
        }
        UBTLogUtil.logMetric(event, result.installTime, install)
        // The install time is printed with two decimals, so 1.5 becomes 1.50.
        PackageLogUtil.xlgLog("####业务模块=[${result.productName}]，安装${result.pkgInstallRet?.stateDesc}, 耗时=${String.format("%.2f", result.installTime)}秒, info=${install}, extInfo=${result.extErrorMsg}")
    }

    /**
     * Returns an empty map when the product directory is missing or any step throws; the exception
     * is logged, not rethrown.
     */
    fun getInstallFromBakDirExtraLog(productName: String): MutableMap<String, Any> {
        val extra = HashMap<String, Any>()
        try {
            val webappWorkDirByModule = PackageUtil.getWebappWorkDirByModule(productName)
            val productPath = webappWorkDirByModule.absolutePath + File.separator + productName
            val productFile = File(productPath)
            if (productFile.exists()) {
                val productWorkDirs = productFile.list()
                // Counts the direct entries of the product directory; a null listing counts as 0.
                extra["workDir_fileSize"] = productWorkDirs?.let { it.size } ?: 0
                val versionPath = productPath + File.separator + "_xmcd_version.cfg"
                val versionFile = File(versionPath)
                // True only when the version file exists and is longer than 10 bytes.
                extra["workDir_isVerFileExist"] = (versionFile.exists() && versionFile.length() > 10)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "getInstallFromBakDirExtraLog exception", e)
        }
        return extra;
    }
}
