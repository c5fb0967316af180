/*
 * Finds, downloads, unzips and loads native libraries for each SDK and CPU ABI, and unzips
 * downloaded resource bundles. downloadNewestSdkAndLoad picks an ABI order and wraps the caller's
 * listener so that each load failure retries with the next ABI. Each attempt goes through
 * downloadNewestSdkAndLoadInner, which asks PackageManager for the newest package on a background
 * thread. hasNewSdk then decides whether to unzip and load the new zip through DySoLoadManager or
 * to check the locally stored copy. downloadNewestSdkOnly follows the same version check but only
 * unzips. All paths share the version and ABI stored through DynamicDataUtil and the folders from
 * DynamicFileUtil; the public methods are synchronized on the instance, but the work in their
 * background callbacks runs outside that lock.
 */
package ctrip.android.dynamic.manager.inner

import android.content.Context
import android.os.Build

import ctrip.android.dynamic.bean.DyAbiTypeMapping
import ctrip.android.dynamic.bean.DynamicDownloadTaskParam
import ctrip.android.dynamic.bean.DynamicLoadError
import ctrip.android.dynamic.bean.DynamicLoadTaskParam
import ctrip.android.dynamic.status.DynamicLoadStatus
import ctrip.android.dynamic.util.DynamicCommonUtil
import ctrip.android.dynamic.util.DynamicDataUtil
import ctrip.android.dynamic.util.DynamicFileUtil
import ctrip.android.dynamic.util.DynamicTraceUtil
import ctrip.android.pkg.PackageDownloadListener
import ctrip.android.pkg.PackageDynamicSoManager
import ctrip.android.pkg.PackageManager
import ctrip.android.pkg.PackageModel
import ctrip.business.filedownloader.FileDownloader
import ctrip.foundation.sdkload.CTSystemLoadConfigProvider
import ctrip.foundation.util.threadUtils.ThreadUtils

import java.io.File

class DynamicLoadManager {

    /**
     * Shared loader used for every check, unzip and load below; this class only chooses paths and
     * versions and reacts to the loader's status callbacks.
     */
    private val soLoadManager: DySoLoadManager = DySoLoadManager.getInstance()

    /**
     * 比较本地加载成功的版本号与下载下来的包版本号，下载的更新则返回true
     */
    private fun hasNewSdk(localSuccessPackageId: String, packageInfo: PackageDynamicSoManager.DynamicPackageInfo?): Boolean {
        // A null package info means nothing was found for the product name, so it never counts as
        // newer.
        packageInfo ?: return false

        // Version ids are compared as integers; an empty or non-numeric local id becomes 0. For
        // example, local "12" and downloaded "13" give true; local "" and downloaded "5" give 0 <
        // 5, true; both unparsable give 0 < 0, false.
        val localVer = try {
            localSuccessPackageId.toInt()
        } catch (e: Exception) {
            0
        }

        val downloadVer = try {
            packageInfo.pkgId.toInt()
        } catch (e: Exception) {
            0
        }
        // Strict comparison: a downloaded id equal to the stored one is not newer, so the local
        // copy is used instead.
        return localVer < downloadVer
    }

    /**
     * Builds the folder from the caller's ABI name, mapped to its stored form, plus the version
     * persisted as last loaded for this SDK; it does not check that the folder exists.
     */
    fun getDownloadSuccessSoPath(context: Context, sdkName: String, abiNameOrigin: String): String {
        val loadSuccessVer: String = DynamicDataUtil.getSdkLoadSuccessVersion(sdkName)
        return DynamicFileUtil.getSoSavePath(context, DyAbiTypeMapping.getAbiTypeMappingStr(abiNameOrigin), sdkName, loadSuccessVer)
    }

    /**
     * Unlike getDownloadSuccessSoPath, the ABI here is the one persisted as last loaded, which is
     * already in mapped form.
     */
    fun getSoPath(context: Context, sdkName: String): String {
        return DynamicFileUtil.getSoSavePath(context, DynamicDataUtil.getSdkLoadSuccessAbiType(), sdkName, DynamicDataUtil.getSdkLoadSuccessVersion(sdkName))
    }

    /**
     * 资源已解压则直接返回解压目录，否则在下载完成后解压；未就绪或解压失败返回null
     */
    @Synchronized
    fun loadRes(context: Context, resKey: String): String? {
        DynamicTraceUtil.traceDynamicLoadResMethodCall(resKey)
        // The resource version is fixed at "1.0.0", so each key has one unzip folder; once it
        // exists it is returned without looking at the download again.
        val resUnzipPath = DynamicFileUtil.getResUnzipPath(context, resKey, "1.0.0")
        if (File(resUnzipPath).exists()) {
            return resUnzipPath
        }
        // FileDownloader tracks the zip by the same key; until that download is done the caller
        // gets null and must retry later.
        if (!FileDownloader.getInstance().isDone(resKey)) {
            DynamicTraceUtil.traceDynamicLoadResZipUnReady(resKey)
            return null
        }
        // Unzips into the folder that the existence check looks for, so after one success later
        // calls return early.
        if (DynamicFileUtil.unZipFile(FileDownloader.getInstance().getFilePath(resKey), resUnzipPath)) {
            DynamicTraceUtil.traceDynamicLoadResSuccess(resKey, "1.0.0")
            return resUnzipPath
        }
        DynamicTraceUtil.traceDynamicLoadResFailed(resKey, "1.0.0")
        return null
    }

    /**
     * Shortcut for the resource bundle stored under the fixed key "st_filter".
     */
    fun loadSTFilterRes(context: Context): String? {
        return loadRes(context, "st_filter")
    }

    /**
     * 检测SO是否已经load，并且将结果回调出来，并没有走load操作。只判断load.
     * 但是会返回load时，load的结果
     *
     * @return true:已经load并加载成功
     */
    @JvmOverloads
    fun checkSdkLoad(context: Context, sdkName: String, ifBackLoading: Boolean = true): Boolean {
        // Only checks and reports; it never downloads. Order: an empty config means nothing needs
        // loading, then the cached success flag, then the stored folder, and only then a real
        // check through the loader.
        DynamicTraceUtil.traceCheckSDKLoadMethodCall(sdkName, ifBackLoading)
        val loadSuccessAbiType: String = DynamicDataUtil.getSdkLoadSuccessAbiType()
        val loadSuccessVer: String = DynamicDataUtil.getSdkLoadSuccessVersion(sdkName)
        // The path comes from the persisted ABI and version, so it points at the last copy that
        // loaded successfully.
        val soSavePath = DynamicFileUtil.getSoSavePath(context, loadSuccessAbiType, sdkName, loadSuccessVer)
        // A null or empty library config list counts as loaded, and no files are looked at.
        return if (CTSystemLoadConfigProvider.getInstance().soInfoConfigList == null || CTSystemLoadConfigProvider.getInstance().soInfoConfigList?.isEmpty() == true) {
            // so列表为空时不需要load，返回true
            DynamicTraceUtil.traceCheckSDKLoadMethodResult(sdkName, true, ifBackLoading)
            true
        } else if (DynamicDataUtil.isLoadSuccess(sdkName)) {
            // 缓存中已加载成功
            DynamicTraceUtil.traceCheckSDKLoadMethodResult(sdkName, true, ifBackLoading)
            true
        } else {
            // No stored folder means nothing to check; returns false without cleanup.
            if (!File(soSavePath).exists()) {
                DynamicTraceUtil.traceCheckSDKLoadMethodResult(sdkName, false, ifBackLoading)
                return false
            }

            // Checks the stored files for this ABI and version; the result is both traced and
            // returned.
            val ret = soLoadManager.checkLoadSo(context, loadSuccessAbiType, sdkName, loadSuccessVer, soSavePath)
            DynamicTraceUtil.traceCheckSDKLoadMethodResult(sdkName, ret, ifBackLoading)
            if (!ret) {
                DynamicTraceUtil.traceDynamicCheckLoadSoFromLocalFailed(loadSuccessAbiType, sdkName, loadSuccessVer, DynamicLoadError.ERROR_SO_LOAD_CHECK_FAILED.message, ifBackLoading)
                // A copy that fails the check is cleared so later calls and loads do not reuse it.
                DynamicFileUtil.clearDir(soSavePath)
            }
            ret
        }
    }

    /**
     * Entry point for download-and-load: sets the first ABI to try, then passes a wrapping
     * listener to each attempt so that failures move on to the next supported ABI. Returns right
     * after scheduling the first attempt; results arrive through the listener.
     */
    @Synchronized
    @JvmOverloads
    fun downloadNewestSdkAndLoad(
        context: Context,
        dynamicLoadTaskParam: DynamicLoadTaskParam,
        ifBackLoading: Boolean = true
    ) {
        // 存储所有需要尝试的abiType
        val supportAbis = Build.SUPPORTED_ABIS.toMutableList()
        // With no supported ABIs the caller gets one failure with ABI " " and version "0", and no
        // attempt is made.
        if (supportAbis.isEmpty()) {
            dynamicLoadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_LOAD_FAILED, " ", dynamicLoadTaskParam.sdkName, "0", "supportAbis.isEmpty")
            return
        }
        // 调整顺序，把arm64-v8a放最前
        val armV8Index = supportAbis.indexOf("arm64-v8a")
        // Index 0 is already first and -1 means absent, so only a later position is moved.
        // Example: [armeabi-v7a, arm64-v8a] becomes [arm64-v8a, armeabi-v7a].
        if (armV8Index > 0) {
            supportAbis.removeAt(armV8Index)
            supportAbis.add(0, "arm64-v8a")
        }
        // 如果本地之前存贮过可用的abiType，则优先尝试
        val loadSuccessAbiType: String = DynamicDataUtil.getSdkLoadSuccessAbiType()
        // Maps the stored ABI back to its original name; an empty result means none was stored, so
        // the first supported ABI is tried.
        val originAbiTypeStr: String = DyAbiTypeMapping.getOriginAbiTypeStr(loadSuccessAbiType)
        // 存储当前需要尝试的abiType
        val currentAbiType: String = if (originAbiTypeStr.isEmpty()) {
            supportAbis[0]
        } else {
            originAbiTypeStr
        }
        // 把当前需要用到的abi从数组中去掉，后续使用
        supportAbis.remove(currentAbiType)
        // Recorded on the caller's param so the ABI being tried can be read; each retry updates
        // it.
        dynamicLoadTaskParam.currentLoadingAbiType = currentAbiType
        // 构建循环触发的封装
        val nextDynamicLoadTaskParam = DynamicLoadTaskParam(
            dynamicLoadTaskParam.sdkName, dynamicLoadTaskParam.dynamicLoadType,
            object : OnDynamicStatusChangeListener {
                // Every retry passes this same listener as `this`, so all attempts share one
                // supportAbis list and each failure uses up one entry. Example: [arm64-v8a,
                // armeabi-v7a, x86] with nothing stored tries arm64-v8a, then armeabi-v7a, then
                // x86; a fourth failure is passed on.
                override fun onStatusChange(
                    status: DynamicLoadStatus,
                    abiName: String,
                    sdkName: String,
                    version: String,
                    data: String?
                ) {
                    // 如果load失败，且还有未尝试的abi，就尝试使用下一个
                    if (DynamicLoadStatus.STATUS_LOAD_FAILED == status && supportAbis.size > 0) {
                        // 从数组中获取一个abi，作为当前abi，然后将当前abi在数组中移除
                        val nextAbiType = supportAbis[0]
                        // Removed before the attempt starts, so a failure of that attempt moves to
                        // the ABI after it.
                        supportAbis.remove(nextAbiType)
                        // 触发下一次查找（这里可能触发不一定是abi兼容导致的失败，但是兼容了所有失败的情况）
                        dynamicLoadTaskParam.currentLoadingAbiType = nextAbiType
                        val newNextDynamicLoadTaskParam = DynamicLoadTaskParam(
                            dynamicLoadTaskParam.sdkName,
                            dynamicLoadTaskParam.dynamicLoadType,
                            this
                        )
                        // Each retry gets a fresh param holding the same wrapping listener, so the
                        // chain continues until success or the list is empty.
                        downloadNewestSdkAndLoadInner(context, nextAbiType, newNextDynamicLoadTaskParam, ifBackLoading)
                    } else {
                        // 失败且没有abi尝试，移除任务
                        if ((DynamicLoadStatus.STATUS_LOAD_FAILED == status) && (supportAbis.size == 0)) {
                            // The load task is removed here only after the final failure; success
                            // and progress statuses go straight to the caller's listener.
                            DynamicTaskManager.getInstance().removeDynamicLoadTask(sdkName)
                        }

                        // 非失败，或者没有abi可尝试，走原始回调
                        dynamicLoadTaskParam.statusChangeListener?.onStatusChange(status, abiName, sdkName, version, data)
                    }
                }
            }
        )
        // First attempt, using the stored ABI when one was found.
        downloadNewestSdkAndLoadInner(context, currentAbiType, nextDynamicLoadTaskParam, ifBackLoading)
    }

    /**
     * 无论下载 、解压或者LOAD任何失败，都返回
     */
    @Synchronized
    @JvmOverloads
    fun downloadNewestSdkAndLoadInner(
        context: Context,
        abiNameOrigin: String,
        dynamicLoadTaskParam: DynamicLoadTaskParam,
        ifBackLoading: Boolean = true
    ) {
        // One attempt for one ABI. Every outcome of download, unzip or load ends in a status on
        // the param's listener, which the retry wrapper in downloadNewestSdkAndLoad relies on.
        DynamicTraceUtil.traceDownloadNewestSDKStart(abiNameOrigin, dynamicLoadTaskParam.sdkName, ifBackLoading)
        val abiTypeMappingStr: String = DyAbiTypeMapping.getAbiTypeMappingStr(abiNameOrigin)
        // The lock covers only the scheduling; the download and everything after it run on a
        // background thread once this method has returned.
        ThreadUtils.runOnBackgroundThread {
            val productName: String = DynamicCommonUtil.generatePackageDownloadProductName(abiTypeMappingStr, dynamicLoadTaskParam.sdkName)
            dynamicLoadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_CHECKING_NEWEST_VERSION, abiNameOrigin, dynamicLoadTaskParam.sdkName, "null", null)
            // The product name encodes the mapped ABI and SDK name; the priority comes from the
            // load type, and 90000 is passed as is.
            PackageManager.downloadNewestPackageForDynamicSo(productName, 90000, DynamicCommonUtil.generatePriority(dynamicLoadTaskParam.dynamicLoadType), object : PackageDownloadListener() {
                override fun onPackageDownloadCallback(model: PackageModel?, error: ctrip.android.pkg.Error?) {
                    super.onPackageDownloadCallback(model, error)

                    DynamicTraceUtil.traceDownloadNewestSDKResult(abiTypeMappingStr, dynamicLoadTaskParam.sdkName, model, error, ifBackLoading)
                    dynamicLoadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_CHECK_NEWEST_VERSION_FINISH, abiNameOrigin, dynamicLoadTaskParam.sdkName, "null", null)
                    // Package info is read by product name whatever the model and error are, so a
                    // failed download still reaches the local branch unless a newer package is
                    // already known.
                    val packageInfo = PackageDynamicSoManager.getPkginfoFromDownload(productName)
                    val localLoadSuccessSdkVersion = DynamicDataUtil.getSdkLoadSuccessVersion(dynamicLoadTaskParam.sdkName)
                    DynamicTraceUtil.traceGetDynamicPackageInfoResult(abiTypeMappingStr, dynamicLoadTaskParam.sdkName, packageInfo, ifBackLoading)
                    if (hasNewSdk(localLoadSuccessSdkVersion, packageInfo)) {
                        // 有新下载下来的SO zip
                        val oldSoSavePath: String = DynamicFileUtil.getSoSavePath(context, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion)
                        // The previously loaded version's folder for this ABI is cleared before
                        // the new package is used.
                        DynamicFileUtil.clearDir(oldSoSavePath)

                        val filePath = packageInfo.filePath

                        // Each package id unzips into its own folder, so the new files never mix
                        // with the old version.
                        val newSoSavePath: String = DynamicFileUtil.getSoSavePath(context, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, packageInfo.pkgId)
                        // Updates the shared status, persists success as loaded or records a
                        // failure, and clears the new folder on failure; only then is the caller
                        // told.
                        val zipLoadListener = object : OnDynamicStatusChangeListener {
                            override fun onStatusChange(
                                status: DynamicLoadStatus,
                                abiName: String,
                                sdkName: String,
                                version: String,
                                data: String?
                            ) {
                                DynamicStatusManager.changeStatus(status)
                                if (DynamicLoadStatus.STATUS_LOAD_SUCCESS == status) {
                                    DynamicDataUtil.loadSuccess(sdkName, abiName, version, isLoad = true)
                                } else if (DynamicLoadStatus.STATUS_LOAD_FAILED == status) {
                                    DynamicDataUtil.loadFailed(sdkName, abiName)
                                    // 解压或加载失败时清除解压出的文件
                                    DynamicFileUtil.clearDir(newSoSavePath)
                                }
                                // Forwards the original ABI name rather than the mapped one,
                                // matching the names used in the retry list.
                                dynamicLoadTaskParam.statusChangeListener?.onStatusChange(status, abiNameOrigin, sdkName, version, data)
                            }
                        }
                        DynamicTraceUtil.traceDynamicLoadSoFromZipStart(abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, packageInfo.pkgId, packageInfo.filePath, ifBackLoading)

                        // A package with no zip path fails at once; `return` leaves the download
                        // callback without starting a load.
                        if (filePath == null || filePath.isEmpty()) {
                            zipLoadListener.onStatusChange(DynamicLoadStatus.STATUS_LOAD_FAILED, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, packageInfo.pkgId, DynamicLoadError.ERROR_ZIP_UNREADY.message)
                            return
                        }

                        ThreadUtils.runOnBackgroundThread {
                            // Unzipping and loading happen on a further background thread; the
                            // loader reports through zipLoadListener.
                            soLoadManager.loadSo(context, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, packageInfo.pkgId, filePath, newSoSavePath, zipLoadListener)
                        }

                    } else {
                        // 没有新下载下来的SO zip ，需要加载本地文件，如果本地都不存在了
                        DynamicTraceUtil.traceDynamicLoadSoFromLocalStart(abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, ifBackLoading)
                        // The local branch uses the persisted version under the ABI of this
                        // attempt.
                        val soSavePath: String = DynamicFileUtil.getSoSavePath(context, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion)
                        // Same bookkeeping as zipLoadListener, but a failure clears the stored
                        // local folder.
                        val localLoadListener = object : OnDynamicStatusChangeListener {
                            override fun onStatusChange(
                                status: DynamicLoadStatus,
                                abiName: String,
                                sdkName: String,
                                version: String,
                                data: String?
                            ) {
                                DynamicStatusManager.changeStatus(status)
                                if (DynamicLoadStatus.STATUS_LOAD_SUCCESS == status) {
                                    DynamicDataUtil.loadSuccess(sdkName, abiName, version, isLoad = true)
                                } else if (DynamicLoadStatus.STATUS_LOAD_FAILED == status) {
                                    DynamicDataUtil.loadFailed(sdkName, abiName)
                                    // 本地文件加载失败时清除，避免下次继续使用
                                    DynamicFileUtil.clearDir(soSavePath)
                                }
                                dynamicLoadTaskParam.statusChangeListener?.onStatusChange(status, abiNameOrigin, sdkName, version, data)
                            }
                        }
                        // A cached success wins without touching files; after that, a missing
                        // folder fails and an existing one is checked through the loader.
                        if (DynamicDataUtil.isLoadSuccess(dynamicLoadTaskParam.sdkName)) {
                            localLoadListener.onStatusChange(DynamicLoadStatus.STATUS_LOAD_SUCCESS, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, null)
                        } else if (!File(soSavePath).exists()) {
                            localLoadListener.onStatusChange(DynamicLoadStatus.STATUS_LOAD_FAILED, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, DynamicLoadError.ERROR_SO_FOLDER_NOT_EXIST.message)
                        } else if (soLoadManager.checkLoadSo(context, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, soSavePath)) {
                            localLoadListener.onStatusChange(DynamicLoadStatus.STATUS_LOAD_SUCCESS, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, null)
                        } else {
                            // A failed check goes through localLoadListener, so the local folder
                            // is cleared and the retry wrapper can move to the next ABI.
                            localLoadListener.onStatusChange(DynamicLoadStatus.STATUS_LOAD_FAILED, abiTypeMappingStr, dynamicLoadTaskParam.sdkName, localLoadSuccessSdkVersion, DynamicLoadError.ERROR_SO_LOAD_CHECK_FAILED.message)
                        }
                    }
                }
            })

        }
    }

    /**
     * 无论下载 、解压或者LOAD任何失败，都返回
     */
    @Synchronized
    @JvmOverloads
    fun downloadNewestSdkOnly(
        context: Context,
        dynamicDownloadTaskParam: DynamicDownloadTaskParam,
        ifBackLoading: Boolean = true
    ) {
        // Like downloadNewestSdkAndLoadInner, but for the single ABI given in the param, with no
        // retries, and it only unzips. Its terminal statuses are download success or failure, and
        // the download task is removed on both.
        DynamicTraceUtil.traceDownloadNewestSDKStart(dynamicDownloadTaskParam.abiName, dynamicDownloadTaskParam.sdkName, ifBackLoading)
        ThreadUtils.runOnBackgroundThread {
            val abiNameOrigin = dynamicDownloadTaskParam.abiName
            val abiTypeMappingStr: String = DyAbiTypeMapping.getAbiTypeMappingStr(abiNameOrigin)
            val productName: String = DynamicCommonUtil.generatePackageDownloadProductName(abiTypeMappingStr, dynamicDownloadTaskParam.sdkName)
            dynamicDownloadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_CHECKING_NEWEST_VERSION, abiNameOrigin, dynamicDownloadTaskParam.sdkName, "null", null)
            PackageManager.downloadNewestPackageForDynamicSo(productName, 90000, DynamicCommonUtil.generatePriority(dynamicDownloadTaskParam.dynamicLoadType), object : PackageDownloadListener() {
                override fun onPackageDownloadCallback(model: PackageModel?, error: ctrip.android.pkg.Error?) {
                    super.onPackageDownloadCallback(model, error)

                    DynamicTraceUtil.traceDownloadNewestSDKResult(abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, model, error, ifBackLoading)
                    dynamicDownloadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_CHECK_NEWEST_VERSION_FINISH, abiNameOrigin, dynamicDownloadTaskParam.sdkName, "null", null)
                    val packageInfo = PackageDynamicSoManager.getPkginfoFromDownload(productName)
                    val localLoadSuccessSdkVersion = DynamicDataUtil.getSdkLoadSuccessVersion(dynamicDownloadTaskParam.sdkName)
                    DynamicTraceUtil.traceGetDynamicPackageInfoResult(abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, packageInfo, ifBackLoading)
                    // Uses the same version rule as the load path: only a strictly higher package
                    // id is unzipped.
                    if (hasNewSdk(localLoadSuccessSdkVersion, packageInfo)) {
                        // 有新下载下来的SO zip ， 需要解压
                        val oldSoSavePath: String = DynamicFileUtil.getSoSavePath(context, abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, localLoadSuccessSdkVersion)
                        // The folder of the currently stored version is cleared before the new one
                        // is unzipped.
                        DynamicFileUtil.clearDir(oldSoSavePath)

                        val filePath = packageInfo.filePath
                        val newSoSavePath: String = DynamicFileUtil.getSoSavePath(context, abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, packageInfo.pkgId)

                        // Reacts only to download success or failure; progress statuses are just
                        // forwarded.
                        val zipLoadListener = object : OnDynamicStatusChangeListener {
                            override fun onStatusChange(
                                status: DynamicLoadStatus,
                                abiName: String,
                                sdkName: String,
                                version: String,
                                data: String?
                            ) {
                                DynamicStatusManager.changeStatus(status)
                                if (DynamicLoadStatus.STATUS_DOWNLOAD_SUCCESS == status) {
                                    DynamicTraceUtil.traceDynamicDownloadOnlyDownloadSuccess(abiName, sdkName, version, null)
                                    // Persisted with isLoad = false, which records the version as
                                    // available without marking it as loaded.
                                    DynamicDataUtil.loadSuccess(sdkName, abiName, version, isLoad = false)
                                    DynamicTaskManager.getInstance().removeDynamicDownloadTask(dynamicDownloadTaskParam.sdkName, abiNameOrigin)
                                } else if (DynamicLoadStatus.STATUS_DOWNLOAD_FAILED == status) {
                                    DynamicTraceUtil.traceDynamicDownloadOnlyDownloadFailed(abiName, sdkName, version, null, data)
                                    DynamicDataUtil.loadFailed(sdkName, abiName)
                                    // 如果运行异常，需要去除异常文件，留着垃圾文件下次加载可能会导致问题
                                    DynamicFileUtil.clearDir(newSoSavePath)
                                    // Failures also remove the download task, so a later request
                                    // can start a new one.
                                    DynamicTaskManager.getInstance().removeDynamicDownloadTask(dynamicDownloadTaskParam.sdkName, abiNameOrigin)
                                }
                                dynamicDownloadTaskParam.statusChangeListener?.onStatusChange(status, abiNameOrigin, sdkName, version, data)
                            }
                        }

                        if (filePath == null || filePath.isEmpty()) {
                            // This failure goes through zipLoadListener, so the task is removed
                            // and the listener is told as on any other failure.
                            zipLoadListener.onStatusChange(DynamicLoadStatus.STATUS_DOWNLOAD_FAILED, abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, packageInfo.pkgId, DynamicLoadError.ERROR_ZIP_UNREADY.message)
                            return
                        }

                        ThreadUtils.runOnBackgroundThread {
                            // unzipSo is called instead of loadSo, so this path never loads the
                            // library into the process.
                            soLoadManager.unzipSo(context, abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, packageInfo.pkgId, filePath, newSoSavePath, zipLoadListener)
                        }

                    } else {
                        // 没有新下载下来的SO zip ，本地文件存在则直接下载成功
                        val localLoadSuccessSoPath: String = DynamicFileUtil.getSoSavePath(context, abiTypeMappingStr, dynamicDownloadTaskParam.sdkName, localLoadSuccessSdkVersion)
                        // With no newer package, an existing stored folder counts as a successful
                        // download; its path is sent as the status data.
                        if (!File(localLoadSuccessSoPath).exists()) {
                            dynamicDownloadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_DOWNLOAD_FAILED, abiNameOrigin, dynamicDownloadTaskParam.sdkName, localLoadSuccessSdkVersion, DynamicLoadError.ERROR_SO_FOLDER_NOT_EXIST.message)
                        } else {
                            // This branch calls the caller's listener directly, so neither the
                            // shared status nor the persisted data is updated here.
                            dynamicDownloadTaskParam.statusChangeListener?.onStatusChange(DynamicLoadStatus.STATUS_DOWNLOAD_SUCCESS, abiNameOrigin, dynamicDownloadTaskParam.sdkName, localLoadSuccessSdkVersion, localLoadSuccessSoPath)
                        }
                        // The task is removed whichever local result was reported.
                        DynamicTaskManager.getInstance().removeDynamicDownloadTask(dynamicDownloadTaskParam.sdkName, abiNameOrigin)
                    }
                }
            })

        }
    }

    /**
     * Callers get the one instance held by Holder rather than building their own.
     */
    companion object {

        @JvmStatic
        fun getInstance(): DynamicLoadManager {
            return Holder.INSTANCE
        }
    }

    /**
     * As a Kotlin object, Holder is initialized on first access, which creates the shared instance
     * once, under the JVM's class-initialization lock.
     */
    object Holder {
        val INSTANCE = DynamicLoadManager()
    }
}
