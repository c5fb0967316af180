package ctrip.android.pkg.common.install

import ctrip.android.pkg.PackageError
import ctrip.android.pkg.PackageInstallManager

/**
 * description 包安装结果
 */
data class PackageInstallResult(
        var pkgInstallRet: PackageInstallManager.ePackageInstallState? = null,//结果
        var installPkgId: String = "",
        var installFrom: String = "",
        var installTo: String? = null,
        var productName: String? = null,
        var extErrorMsg: String? = "",//错误信息
        var installTime: Double = 0.0,
        var installPath: String = "",//安装的包路径
        var installResult: Boolean = false,//安装结果
        var hasException: Boolean = false,//是否抛出异常
        var installDesc: String = "",
        var errorType: PackageError = PackageError.None
)
