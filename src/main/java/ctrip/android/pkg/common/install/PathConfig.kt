/*
 * Maps each constant to a private app directory named by its type string and splits it into work,
 * merge, bak and temp areas, where each product gets a subfolder named after it. The constructor
 * builds those roots, so FoundationContextHolder.context must be set before the enum is first
 * used. A product's work or bak folder can be checked for validity, cleared, or read through its
 * version file into a PackageModel, and the same per-product path helpers serve every caller.
 */
package ctrip.android.pkg.common.install

import android.content.Context
import android.text.TextUtils
import ctrip.android.basebusiness.env.Env
import ctrip.android.pkg.PackageModel
import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.UBTLogUtil
import java.io.File
import java.util.HashMap
import org.json.JSONObject

/**
 * @Title: PathConfig
 * @Description: 存储各种路径配置和包管理
 */
enum class PathConfig (val type: String) {

    
    // 包管理
    AITask("AITask");

    /**
     * Absolute paths fixed once in init, for example the work root is the type's private directory
     * plus "/work"; per-product helpers append a separator and the product name.
     */
    val workDir: String
    val mergeDir: String
    val bakDir: String
    val tempDir: String

    /**
     * Returns false for an empty name or path or for a missing or non-directory folder; otherwise
     * the folder is enough.
     */
    private fun checkPackageDirIsValid(productName: String, packageDir: String): Boolean {
        if (StringUtil.emptyOrNull(productName) || StringUtil.emptyOrNull(packageDir)) return false
        val packageModelWorkDir = File(packageDir)
        if (!packageModelWorkDir.exists() || !packageModelWorkDir.isDirectory) return false
        val versionFilePath = versionFilePath(packageDir)
        var result = true
        // The version-file check applies only when LogUtil.xlgEnabled() is false and
        // Env.isProductEnv() is true; then the file must exist and be longer than 10 bytes.
        if (!LogUtil.xlgEnabled() && Env.isProductEnv()) {
            val file = File(versionFilePath)
            result = file.exists() && file.length() > 10
        }
        return result
    }

    /**
     * Returns null with a metric when the version file is missing, empty or unparsable.
     */
    private fun getModelFromDir(productName: String, workDir: String): PackageModel? {
        if (StringUtil.emptyOrNull(productName) || !File(workDir).exists()) return null
        val versionFilePath = versionFilePath(workDir)
        val file = File(versionFilePath)
        if (file.exists()) {
            val pkgInfoStr = FileUtil.file2String(file)
            if (StringUtil.emptyOrNull(pkgInfoStr)) {
                val data = HashMap<String, Any?>()
                data["versionFilePath"] = versionFilePath
                data["productName"] = productName
                data["pkgInfoStr"] = pkgInfoStr
                UBTLogUtil.logMetric("o_package_inusepackage_parseversionempty", 1, data)
            } else {
                try {
                    val jsonObject = JSONObject(pkgInfoStr)
                    val productJson = PackageModel()
                    // getString throws when "pkgId" is absent, so the catch below logs a metric
                    // and null is returned; basePkgId takes the same value.
                    productJson.pkgId = jsonObject.getString("pkgId")
                    productJson.basePkgId = jsonObject.getString("pkgId")
                    // Optional keys are copied only when present, leaving the model's defaults
                    // otherwise.
                    if (jsonObject.has("pkgURL")) {
                        productJson.pkgURL = jsonObject.getString("pkgURL")
                    }
                    if (jsonObject.has("pkgType")) {
                        productJson.packageType = jsonObject.getString("pkgType")
                    }
                    if (jsonObject.has("buildId")) {
                        productJson.buildId = jsonObject.getString("buildId")
                    }
                    return productJson
                } catch (exception: Exception){
                    exception.printStackTrace()
                    val data = HashMap<String, Any?>()
                    data["versionFilePath"] = versionFilePath
                    data["productName"] = productName
                    data["errorMessage"] = exception.message
                    data["pkgInfoStr"] = pkgInfoStr
                    UBTLogUtil.logMetric("o_package_inusepackage_parseversionfail", 1, data)
                }
            }
        } else {
            LogUtil.e("Package: versionFile Not exist:$versionFilePath")
            val data = HashMap<String, Any?>()
            data["versionFilePath"] = versionFilePath
            data["productName"] = productName
            UBTLogUtil.logMetric("o_package_inusepackage_not_found", 1, data)
        }
        return null
    }

    private fun rootDir(): File {
        val context = FoundationContextHolder.context
        return context.getDir(type, Context.MODE_PRIVATE)
    }

    /**
     * Runs when each constant is created, so every path field is set before any method uses it.
     */
    init {
        val root = rootDir()
        workDir = root.absolutePath + File.separator + "work"
        mergeDir = root.absolutePath + File.separator + "merge"
        bakDir = root.absolutePath + File.separator + "bak"
        tempDir = root.absolutePath + File.separator + "temp"
    }


    /**
     * Deletes the product's work folder only if it exists; a missing folder is a no-op.
     */
    fun cleanWorkDir(productName: String) {
        val dirStr = modelWorkDir(productName)
        val f = File(dirStr)
        if (f.exists()) {
            FileUtil.deleteFolderAndFile(f)
        }
    }

    /**
     * Only BAK and WORK are recognised; any other dirName, such as "merge", leaves dirStr empty
     * and returns null.
     */
    fun getPackageInfo(productName: String, dirName: String): PackageModel? {
        var dirStr = ""
        if (dirName == BAK) {
            dirStr = modelBakDir(productName)
        } else if (dirName == WORK) {
            dirStr = modelWorkDir(productName)
        }
        if (TextUtils.isEmpty(dirStr)) {
            return null
        }
        return getModelFromDir(productName, dirStr)
    }

    fun isModelExistInBakDir(productName: String): Boolean {
        val bakDirStr = modelBakDir(productName)
        return checkPackageDirIsValid(productName, bakDirStr)
    }

    fun isModelExistInWorkDir(productName: String): Boolean {
        val workDirStr = modelWorkDir(productName)
        return checkPackageDirIsValid(productName, workDirStr)
    }


    /** 下列是各种product的存储路径  */
    fun modelAssetsDir(model: PackageModel): String {
        if (TextUtils.isEmpty(model.buildId)) {
            model.buildId = PackageUtil.inApkFullBuildIdForProduct(model.productName)
        }
        val assetsDir =
            model.productName + "-" + model.packageID + "-" + model.buildId
        return "webapp/" + PackageUtil.getAssetNameByModuleInfo(
            assetsDir,
            model.productName
        )
    }

    fun modelBakDir(productName: String): String {
        return bakDir + File.separator + productName
    }

    fun modelMergeDir(productName: String): String {
        return mergeDir + File.separator + productName
    }

    fun modelTempDir(productName: String?): String {
        return tempDir + File.separator + productName
    }

    fun modelWorkDir(productName: String): String {
        return workDir + File.separator + productName
    }

    /** 版本文件路径  */
    fun versionFilePath(workDir: String): String {
        return workDir + File.separator + "_xmcd_version.cfg"
    }

    companion object {
        /**
         * BAK and WORK are the dirName values that getPackageInfo compares against.
         */
        const val BAK = "bak"
        const val WORK = "work"
        private const val MERGE = "merge"
        private const val TEMP = "temp"
    }
}
