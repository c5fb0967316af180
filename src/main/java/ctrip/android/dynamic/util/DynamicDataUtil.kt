/*
 * Keeps per-SDK dynamic library load state, both in a process-wide in-memory result map and in KV
 * entries under the "dynamicLoad" domain. Those entries hold the last ABI, the loaded version and
 * the so-info config. loadSuccess and loadFailed are the two writers. Each updates the map and KV,
 * then cleans disk: success removes the downloaded zip and every other version folder, and failure
 * removes the extracted download folder. getSupportAbis reads the stored ABI back to reorder
 * device ABIs. The so-info config readers filter entries the same way whether the JSON comes from
 * config.txt or from KV.
 */
package ctrip.android.dynamic.util

import android.os.Build
import com.alibaba.fastjson.JSON
import ctrip.android.dynamic.bean.SoInfo
import ctrip.android.pkg.PackageDynamicSoManager
import ctrip.foundation.filestorage.CTFileStorageManager
import ctrip.foundation.filestorage.util.FileStorageUtil
import ctrip.foundation.storage.CTKVStorage
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object DynamicDataUtil {

    private val KV_DYNAMIC_LOAD_DOMAIN = "dynamicLoad"
    private val KV_DYNAMIC_LOAD_KEY_ABINAME = "abiName"
    private val KV_DYNAMIC_SDK_LOAD_SUCCESS_VERSION = "sdkLoadSuccessVersion"
    private val KV_DYNAMIC_SDK_LOAD_SUCCESS_ABI_TYPE = "sdkLoadSuccessAbiType"
    private val KV_DYNAMIC_SO_INFO_LIST_CONFIG = "soInfoListConfig"
    private val CONFIG_FILE_NAME = "config.txt"

    /**
     * In memory only, so in a new process isLoadSuccess is false for every SDK until loadSuccess
     * runs with isLoad true.
     */
    private val dynamicLoadResultMap = ConcurrentHashMap<String, Boolean>()

    /**
     * For sdkName "LiveStream" this gives "LiveStream_sdkLoadSuccessVersion"; the so-info config
     * key is built the same way.
     */
    private fun getSdkLoadSuccessVersionStorageKey(sdkName: String) = "${sdkName}_${KV_DYNAMIC_SDK_LOAD_SUCCESS_VERSION}"

    private fun getSdkLoadSuccessAbiTypeStorageKey() = KV_DYNAMIC_SDK_LOAD_SUCCESS_ABI_TYPE

    private fun getSoInfoListConfigStorageKey(sdkName: String) = "${sdkName}_${KV_DYNAMIC_SO_INFO_LIST_CONFIG}"

    private fun reStorageString(key: String, defaultValue: String): String = CTKVStorage.getInstance().getString(KV_DYNAMIC_LOAD_DOMAIN, key, defaultValue)

    private fun removeKVKey(key: String) = CTKVStorage.getInstance().remove(KV_DYNAMIC_LOAD_DOMAIN, key)

    private fun clearSdkLoadSuccessVersion(sdkName: String) = removeKVKey(getSdkLoadSuccessVersionStorageKey(sdkName))

    private fun storageString(key: String, value: String) {
        CTKVStorage.getInstance().setString(KV_DYNAMIC_LOAD_DOMAIN, key, value)
    }

    /**
     * A null entry, or one with a null or empty name or md5, is dropped from parsed config lists.
     */
    private fun soInfoFilter(soInfo: SoInfo?): Boolean = soInfo?.let {
        !it.name.isNullOrEmpty() && !it.md5.isNullOrEmpty()
    } ?: false

    private fun storageSdkLoadSuccessVersion(sdkName: String, version: String) {
        storageString(getSdkLoadSuccessVersionStorageKey(sdkName), version)
    }

    private fun storageSdkLoadSuccessAbiType(abiType: String) {
        storageString(getSdkLoadSuccessAbiTypeStorageKey(), abiType)
    }

    /**
     * Returns "0" when nothing is stored, including after loadFailed has cleared it.
     */
    fun getSdkLoadSuccessVersion(sdkName: String) = reStorageString(getSdkLoadSuccessVersionStorageKey(sdkName), "0")

    fun getSdkLoadSuccessAbiType() = reStorageString(getSdkLoadSuccessAbiTypeStorageKey(), "")

    fun getSupportAbis(): Array<String> {
        // Empty means no ABI was stored, or loadFailed removed it, so the device order is returned
        // unchanged.
        val lastSuccessAbiName = reStorageString(KV_DYNAMIC_LOAD_KEY_ABINAME, "")
        if (lastSuccessAbiName.isEmpty()) return Build.SUPPORTED_ABIS
        val defaultAbis = Build.SUPPORTED_ABIS
        var index = 1
        // the last successfully loaded ABI goes first, the other supported ABIs follow
        val abiGroup: Array<String> = Array(1.coerceAtLeast(defaultAbis.size + if (lastSuccessAbiName in defaultAbis) 0 else 1)) {""}.apply {
            this[0] = lastSuccessAbiName
        }
        defaultAbis.forEach {
            if (lastSuccessAbiName != it) {
                abiGroup[index] = it
                index += 1
            }
        }
        return abiGroup
    }

    fun isLoadSuccess(sdkName: String) = dynamicLoadResultMap[sdkName] ?: false

    /**
     * Clears the stored ABI name and version so the next load starts from device ABI order and
     * version "0"; the sdkLoadSuccessAbiType entry is left as it was.
     */
    fun loadFailed(sdkName: String, abiName: String) {
        dynamicLoadResultMap[sdkName] = false
        removeKVKey(KV_DYNAMIC_LOAD_KEY_ABINAME)
        clearSdkLoadSuccessVersion(sdkName)
        deleteSoOriginFolder(sdkName, abiName)
    }

    /**
     * With isLoad false, the version and ABI are persisted, but isLoadSuccess stays unchanged.
     */
    fun loadSuccess(sdkName: String, abiName: String, version: String, isLoad: Boolean = true) {
        if (isLoad) dynamicLoadResultMap[sdkName] = true
        storageString(KV_DYNAMIC_LOAD_KEY_ABINAME, abiName)
        storageSdkLoadSuccessVersion(sdkName, version)
        storageSdkLoadSuccessAbiType(abiName)
        // Runs after the KV writes, so stored state already names the kept version when folders
        // are deleted.
        deleteSoOriginZip(sdkName, abiName)
        deleteOlderSoFolder(sdkName, abiName, version)
    }

    /**
     * Deletes every child of root/sdkName/abiName whose name differs from version, with LiveStream
     * mapped to the LiveStream2 folder; a missing folder or a null listing deletes nothing.
     */
    private fun deleteOlderSoFolder(sdkName: String, abiName: String, version: String) {
        "${CTFileStorageManager.getInstance().path}${File.separator}${
            if ("LiveStream" == sdkName) "LiveStream2" else sdkName
        }".also {
            File("${it}${File.separator}$abiName").also { file ->
                if (file.exists() && file.isDirectory) {
                    file.listFiles()?.forEach {
                        if (it.name != version) {
                            FileStorageUtil.deleteRecursive(it)
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun deleteSoOriginZip(sdkName: String, abiName: String) {
        // Nothing is deleted while PackageDynamicSoManager reports an install in progress; delete
        // errors are printed and swallowed.
        if (PackageDynamicSoManager.sInstalling()) return
        try {
            FileStorageUtil.deleteRecursive(File("${CTFileStorageManager.getInstance().path}${File.separator}ctripDynamicSo${File.separator}$abiName.$sdkName${File.separator}$abiName.$sdkName.zip"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteSoOriginFolder(sdkName: String, abiName: String) {
        if (PackageDynamicSoManager.sInstalling()) return
        // Deletes only when a download record for "abi.sdk" exists and its filePath is null or
        // empty.
        PackageDynamicSoManager.getPkginfoFromDownload("$abiName.$sdkName")?.run {
            try {
                if (filePath.isNullOrEmpty()) {
                    FileStorageUtil.deleteRecursive(File("${CTFileStorageManager.getInstance().path}${File.separator}ctripDynamicSo${File.separator}$abiName.$sdkName"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null if config.txt is missing, unreadable or not a parsable SoInfo array; otherwise
     * returns only the entries that pass soInfoFilter.
     */
    fun readSoInfoListConfigFromFile(dirPath: String): List<SoInfo>? {
        val configFile = File("$dirPath${File.separator}$CONFIG_FILE_NAME")
        if (!configFile.exists()) {
            return null
        }
        val soInfoListJsonString = DynamicFileUtil.readJsonStringFromFile(configFile) ?: return null
        return try {
            val soInfoList: ArrayList<SoInfo> = ArrayList()
            JSON.parseArray(soInfoListJsonString, SoInfo::class.java).forEach {
                if (soInfoFilter(it)) soInfoList.add(it)
            }
            soInfoList
        } catch (e: Exception) {
            null
        }
    }

    fun readSoInfoListConfigFromKV(sdkName: String): List<SoInfo>? {
        // An empty or missing value yields null, and a parse error also yields null.
        val configString = reStorageString(getSoInfoListConfigStorageKey(sdkName), "")
        return if (configString.isNullOrEmpty()) {
            null
        } else try {
            ArrayList<SoInfo>().apply {
                JSON.parseArray(configString, SoInfo::class.java).forEach {
                    if (soInfoFilter(it)) add(it)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Stores the raw string unchecked; filtering happens only when it is read back.
     */
    fun storageSoInfoListConfig(sdkName: String, soInfoList: String) = storageString(getSoInfoListConfigStorageKey(sdkName), soInfoList)
}
