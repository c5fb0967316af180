/*
 * Turns events from dynamic SDK, SO and resource loading into developer trace records. Each public
 * method builds a fresh LinkedHashMap of string fields from its arguments and passes it, with a
 * fixed action code, through the private logDevTrace to UBTLogUtil.logDevTrace. Object arguments
 * such as SoInfo lists, DynamicPackageInfo, PackageModel and Error are turned into JSON text by
 * fastjson, and Booleans become "true" or "false". The object keeps no mutable state, so this code
 * requires no call order and no call depends on an earlier one.
 */
package ctrip.android.dynamic.util

import com.alibaba.fastjson.JSON
import ctrip.android.dynamic.bean.SoInfo
import ctrip.android.pkg.PackageDynamicSoManager
import ctrip.android.pkg.PackageModel
import ctrip.foundation.util.UBTLogUtil

/**
 * Holds only compile-time constants and functions with no fields between calls. Because const val
 * values are inlined at compile time, methods can use keys declared further down the object
 * without any dependence on initialization order.
 */
object DynamicTraceUtil {
    /**
     * Each KEY_O_* string is the action code passed as the first argument of logDevTrace. The
     * string value, not the constant name, is what gets recorded, so renaming a constant changes
     * nothing in the logs, but editing its text changes the event name.
     */
    private const val KEY_O_DYNAMIC_LOAD_CHECK_METHOD_CALL = "o_dynamic_load_check_method_call"
    /**
     * Result counterpart of the method-call code above, written by traceCheckSDKLoadMethodResult
     * together with the boolean result field.
     */
    private const val KEY_O_DYNAMIC_LOAD_CHECK_METHOD_RESULT = "o_dynamic_load_check_method_result"

    //从远程下载最新SDK
    private const val KEY_O_DYNAMIC_LOAD_DOWNLOAD_NEWEST_SDK_START =
        "o_dynamic_load_download_newest_sdk_start"
    private const val KEY_O_DYNAMIC_LOAD_DOWNLOAD_NEWEST_SDK_RESULT =
        "o_dynamic_load_download_newest_sdk_result"

    private const val KEY_O_DYNAMIC_LOAD_FRONT_LOAD_START = "o_dynamic_load_front_load_start"
    private const val KEY_O_DYNAMIC_LOAD_FRONT_LOAD_RESULT = "o_dynamic_load_front_load_result"

    private const val KEY_O_DYNAMIC_LOAD_LOCAL_SO_CONFIG_CHECK_FAILED =
        "o_dynamic_load_local_so_config_check_failed"

    private const val KEY_O_DYNAMIC_LOAD_GET_DYNAMIC_PACKAGE_INFO_RESULT =
        "o_dynamic_load_get_dynamic_package_info_result"

    private const val KEY_O_DYNAMIC_LOAD_ADD_DYNAMIC_DOWNLOAD_TASK_METHOD_CALL =
        "o_dynamic_load_add_dynamic_download_task_method_call"
    private const val KEY_O_DYNAMIC_LOAD_ADD_DYNAMIC_LOAD_TASK_METHOD_CALL =
        "o_dynamic_load_add_dynamic_load_task_method_call"
    /**
     * The recorded action code is this string, which ends in _method rather than _method_call as
     * the constant name does. Searches over logged events must use the string as written.
     */
    private const val KEY_O_DYNAMIC_LOAD_CANCEL_DYNAMIC_LOAD_TASK_METHOD_CALL =
        "o_dynamic_load_cancel_dynamic_load_task_method"
    private const val KEY_O_DYNAMIC_LOAD_EXIST_DYNAMIC_DOWNLOAD_TASK =
        "o_dynamic_load_exist_dynamic_download_task"
    private const val KEY_O_DYNAMIC_LOAD_EXIST_DYNAMIC_LOAD_TASK =
        "o_dynamic_load_exist_dynamic_load_task"

    private const val TRACE_CONTENT_CONFIG_JSON = "configJson"

    /**
     * Both list fields receive either a fastjson array string or the literal "Null". They are
     * filled only by traceLocalSoConfigCheckFailed.
     */
    private const val TRACE_CONTENT_KEY_LOCAL_SO_CONFIG_LIST = "localSoConfigList"
    private const val TRACE_CONTENT_KEY_TARGET_SO_CONFIG_LIST = "targetSoConfigList"

    /**
     * Single path to UBTLogUtil. Every public method ends with exactly one call here, so a change
     * of logging backend or a field common to all events belongs in this method.
     */
    private fun logDevTrace(actionCode: String, content: Map<String, String>) {
        UBTLogUtil.logDevTrace(actionCode, content)
    }

    /**
     * 把疑似可能有问题的SO配置，打印出来做业务排查
     */
    fun traceLocalSoConfigCheckFailed(
        abiName: String,
        sdkName: String,
        localSoConfigList: List<SoInfo>?,
        targetSoConfigList: List<SoInfo>?
    ) {
        // LinkedHashMap keeps insertion order, so the map handed on lists abiName, sdkName, then
        // the local list and the target list.
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        // isNullOrEmpty puts null and an empty list in one case. Both null and emptyList() log
        // "Null", while a list of two SoInfo logs a two-element JSON array string, so the trace
        // cannot tell a null list from an empty one.
        if (localSoConfigList.isNullOrEmpty()) {
            traceContent[TRACE_CONTENT_KEY_LOCAL_SO_CONFIG_LIST] = "Null"
        } else {
            traceContent[TRACE_CONTENT_KEY_LOCAL_SO_CONFIG_LIST] =
                JSON.toJSONString(localSoConfigList)
        }
        if (targetSoConfigList.isNullOrEmpty()) {
            traceContent[TRACE_CONTENT_KEY_TARGET_SO_CONFIG_LIST] = "Null"
        } else {
            traceContent[TRACE_CONTENT_KEY_TARGET_SO_CONFIG_LIST] =
                JSON.toJSONString(targetSoConfigList)
        }
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_LOCAL_SO_CONFIG_CHECK_FAILED,
            traceContent
        )
    }

    /**
     *
     * 远端请求最新版本的SDK
     */
    fun traceDownloadNewestSDKStart(
        abiName: String,
        sdkName: String,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        // Boolean.toString gives "true" or "false". Every ifBackLoading and result field in this
        // object is written this way, so consumers compare strings, not booleans.
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_DOWNLOAD_NEWEST_SDK_START,
            traceContent
        )
    }

    /**
     * Logs the package-info lookup for one sdkName and abiName, carrying the info as JSON or a
     * placeholder, plus the ifBackLoading flag.
     */
    fun traceGetDynamicPackageInfoResult(
        abiName: String,
        sdkName: String,
        dynamicPackageInfo: PackageDynamicSoManager.DynamicPackageInfo?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        // This method inserts sdkName before abiName, the reverse of most others. The order
        // matters only to a reader that relies on key order in the map.
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        // A missing package info is written as lowercase "null" here, while the other serializing
        // methods write "Null". A search for absent values must match both spellings.
        if (dynamicPackageInfo == null) {
            traceContent[TRACE_CONTENT_KEY_DYNAMIC_PACKAGE_INFO] = "null"
        } else {
            traceContent[TRACE_CONTENT_KEY_DYNAMIC_PACKAGE_INFO] =
                JSON.toJSONString(dynamicPackageInfo)
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_GET_DYNAMIC_PACKAGE_INFO_RESULT,
            traceContent
        )
    }

    /**
     * Records the two outcome parts on their own. model and error are each serialized or replaced
     * by "Null". A call with a model and no error logs packageModel JSON with downloadError
     * "Null", and a call where both are null logs two "Null" values.
     */
    fun traceDownloadNewestSDKResult(
        abiName: String,
        sdkName: String,
        model: PackageModel?,
        error: ctrip.android.pkg.Error?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName

        if (model == null) {
            traceContent[TRACE_CONTENT_KEY_PACKAGE_MODEL] = "Null"
        } else {
            // fastjson builds the text from the bean's readable properties, so the logged content
            // follows whatever PackageModel and Error expose.
            traceContent[TRACE_CONTENT_KEY_PACKAGE_MODEL] = JSON.toJSONString(model)
        }
        if (error == null) {
            traceContent[TRACE_CONTENT_KEY_DOWNLOAD_ERROR] = "Null"
        } else {
            traceContent[TRACE_CONTENT_KEY_DOWNLOAD_ERROR] = JSON.toJSONString(error)
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_DOWNLOAD_NEWEST_SDK_RESULT,
            traceContent
        )
    }

    private const val KEY_O_DYNAMIC_LOAD_SO_FROM_LOCAL_START =
        "o_dynamic_load_so_from_local_start"

    /**
     * Start marker for loading from the local copy. It pairs with the success and failure methods
     * below, which take the same abiName, sdkName, version and ifBackLoading arguments.
     */
    fun traceDynamicLoadSoFromLocalStart(
        abiName: String,
        sdkName: String,
        version: String,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_SO_FROM_LOCAL_START,
            traceContent
        )
    }

    /**
     * 从本地加载SO有问题
     */
    private const val KEY_O_DYNAMIC_LOAD_SO_FROM_LOCAL_FAILED =
        "o_dynamic_load_so_from_local_failed"


    private const val KEY_O_DYNAMIC_LOAD_SO_FROM_LOCAL_SUCCESS =
        "o_dynamic_load_so_from_local_success"

    /**
     * Failure counterpart of the local-load start. errorMessage is the only optional field.
     */
    fun traceDynamicLoadSoFromLocalFailed(
        abiName: String,
        sdkName: String,
        version: String,
        errorMessage: String?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        // A null errorMessage leaves the key out entirely, unlike the model, list and package-info
        // fields above, which get a placeholder. Consumers must treat a missing errorMessage key
        // as "no message".
        if (errorMessage != null) {
            traceContent[TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_SO_FROM_LOCAL_FAILED,
            traceContent
        )
    }

    /**
     * Task markers: this method and the next four each put a single sdkName field under their own
     * action code. They record how often the add, cancel and already-exists paths are reached.
     */
    fun traceAddDynamicDownloadTaskMethodCall(sdkName: String, abiName: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        logDevTrace(KEY_O_DYNAMIC_LOAD_ADD_DYNAMIC_DOWNLOAD_TASK_METHOD_CALL, traceContent)
    }

    fun traceAddDynamicLoadTaskMethodCall(sdkName: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        logDevTrace(KEY_O_DYNAMIC_LOAD_ADD_DYNAMIC_LOAD_TASK_METHOD_CALL, traceContent)
    }

    fun traceCancelDynamicLoadTaskMethodCall(sdkName: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        logDevTrace(KEY_O_DYNAMIC_LOAD_CANCEL_DYNAMIC_LOAD_TASK_METHOD_CALL, traceContent)
    }

    fun traceDynamicLoadTaskExist(sdkName: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        logDevTrace(KEY_O_DYNAMIC_LOAD_EXIST_DYNAMIC_LOAD_TASK, traceContent)
    }

    fun traceDynamicDownloadTaskExist(sdkName: String, abiName: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        logDevTrace(KEY_O_DYNAMIC_LOAD_EXIST_DYNAMIC_DOWNLOAD_TASK, traceContent)
    }

    /**
     * Success counterpart of the local-load start, with the same four fields and no error field.
     */
    fun traceDynamicLoadSoFromLocalSuccess(
        abiName: String, sdkName: String,
        version: String,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_SO_FROM_LOCAL_SUCCESS,
            traceContent
        )
    }

    /*
    {
     sdkName:,
     abiName:,
     dynamicPackageInfo:,
     ifBackLoading:
    }
     */
    private const val TRACE_CONTENT_KEY_SDK_NAME = "sdkName"
    /**
     * Shared content keys used by many events. Editing one of these strings renames that field in
     * every event that writes it.
     */
    private const val TRACE_CONTENT_KEY_ABI_NAME = "abiName"

    //dynamicPackageInfo
    private const val TRACE_CONTENT_KEY_DYNAMIC_PACKAGE_INFO = "dynamicPackageInfo"
    /**
     * Written by every method that takes an ifBackLoading flag, always as "true" or "false".
     */
    private const val TRACE_CONTENT_KEY_IF_BACK_LOADING = "ifBackLoading"

    /*
         {
          abiName:,
          sdkName:,
          packageModel:,
          downloadError:,
          ifBackLoading:
        }
     */
    private const val TRACE_CONTENT_KEY_PACKAGE_MODEL = "packageModel"
    /**
     * Holds fastjson output of the Error or the literal "Null". It is used only by the
     * download-result event.
     */
    private const val TRACE_CONTENT_KEY_DOWNLOAD_ERROR = "downloadError"

    /*
       {
            abiName:,
            sdkName:,
            version:,
            localVersion:,
            zipPath:,
            ifBackLoading:,
       }
     */
    private const val KEY_O_DYNAMIC_LOAD_SO_FROM_ZIP_START = "o_dynamic_load_so_from_zip_start"
    /**
     * version is always present for the local, zip, check, download-only and resource events,
     * because every method that takes it declares it non-null.
     */
    private const val TRACE_CONTENT_KEY_VERSION = "version"
    /**
     * localVersion is written only by the zip-start event.
     */
    private const val TRACE_CONTENT_KEY_LOCAL_VERSION = "localVersion"
    /**
     * zipPath is always optional. Each method that takes it skips the key when the argument is
     * null, instead of writing a placeholder.
     */
    private const val TRACE_CONTENT_KEY_ZIP_PATH = "zipPath"

    /*
        {
            abiName:,
            sdkName:,
            version:,
            zipPath:,
            ifBackLoading:,
        }
     */
    private const val KEY_O_DYNAMIC_LOAD_SO_FROM_ZIP_SUCCESS = "o_dynamic_load_so_from_zip_success"

    /*
          {
          abiName:,
          sdkName:,
          version:,
          zipPath:,
          errorMessage:,
          ifBackLoading:,
          }
     */
    private const val KEY_O_DYNAMIC_LOAD_SO_FROM_ZIP_FAILED = "o_dynamic_load_so_from_zip_failed"
    /**
     * errorMessage follows the same rule as zipPath: the key appears only when a non-null message
     * is passed.
     */
    private const val TRACE_CONTENT_KEY_ERROR_MESSAGE = "errorMessage"


    /**
     * Records both the target version and the localVersion already present. For example, moving
     * from local 1.0.0 to 1.1.0 logs version "1.1.0" and localVersion "1.0.0" side by side.
     */
    fun traceDynamicLoadSoFromZipStart(
        abiName: String,
        sdkName: String,
        localVersion: String,
        version: String,
        zipPath: String?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        traceContent[TRACE_CONTENT_KEY_LOCAL_VERSION] = localVersion
        if (zipPath != null) {
            traceContent[TRACE_CONTENT_KEY_ZIP_PATH] = zipPath
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_SO_FROM_ZIP_START,
            traceContent
        )
    }

    /**
     * Zip-load success. It has the same fields as the start event except localVersion.
     */
    fun traceDynamicLoadSoFromZipSuccess(
        abiName: String,
        sdkName: String,
        version: String,
        zipPath: String?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        if (zipPath != null) {
            traceContent[TRACE_CONTENT_KEY_ZIP_PATH] = zipPath
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_SO_FROM_ZIP_SUCCESS,
            traceContent
        )
    }

    /**
     * Zip-load failure. Both zipPath and errorMessage may be absent, so the smallest record holds
     * only abiName, sdkName, version and ifBackLoading.
     */
    fun traceDynamicLoadSoFromZipFailed(
        abiName: String,
        sdkName: String,
        version: String,
        zipPath: String?,
        errorMessage: String?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        if (zipPath != null) {
            traceContent[TRACE_CONTENT_KEY_ZIP_PATH] = zipPath
        }
        if (errorMessage != null) {
            traceContent[TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_SO_FROM_ZIP_FAILED,
            traceContent
        )
    }



    /**
     * Resource events are keyed by resKey instead of sdkName and abiName. They carry no
     * ifBackLoading flag.
     */
    private const val KEY_O_DYNAMIC_LOAD_RES_METHOD_CALL = "o_dynamic_load_res_method_call"

    private const val KEY_O_DYNAMIC_LOAD_RES_FAILED = "o_dynamic_load_res_failed"

    private const val KEY_O_DYNAMIC_LOAD_RES_SUCCESS = "o_dynamic_load_res_success"

    /**
     * Logged when the resource zip is reported as not ready. The record holds resKey only.
     */
    private const val KEY_O_DYNAMIC_LOAD_RES_ZIP_UNREADY = "o_dynamic_load_res_zip_unready"

    fun traceDynamicLoadResZipUnReady(resKey: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_RES_KEY] = resKey
        logDevTrace(KEY_O_DYNAMIC_LOAD_RES_ZIP_UNREADY, traceContent)
    }

    /**
     * Success and failure for a resource write the same two fields, resKey and version. Only the
     * action code tells them apart.
     */
    fun traceDynamicLoadResSuccess(
        resKey: String,
        version: String
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_RES_KEY] = resKey
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        logDevTrace(KEY_O_DYNAMIC_LOAD_RES_SUCCESS, traceContent)
    }

    /**
     * Used by all four resource events.
     */
    private const val TRACE_CONTENT_KEY_RES_KEY = "resKey"

    fun traceDynamicLoadResFailed(
        resKey: String,
        version: String
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_RES_KEY] = resKey
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        logDevTrace(KEY_O_DYNAMIC_LOAD_RES_FAILED, traceContent)
    }

    /**
     * Entry marker for resource loading. It holds resKey only, matching the zip-unready event.
     */
    fun traceDynamicLoadResMethodCall(resKey: String) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_RES_KEY] = resKey
        logDevTrace(KEY_O_DYNAMIC_LOAD_RES_METHOD_CALL, traceContent)
    }

    /**
     * Download-only events leave out ifBackLoading, unlike the zip-load events, whose fields they
     * otherwise share.
     */
    private const val KEY_O_DYNAMIC_DOWNLOAD_ONLY_DOWNLOAD_FAILED =
        "o_dynamic_download_only_download_failed"

    /**
     * Failure record for the download-only path. zipPath and errorMessage are added only when
     * non-null.
     */
    fun traceDynamicDownloadOnlyDownloadFailed(
        abiName: String,
        sdkName: String,
        version: String,
        zipPath: String?,
        errorMessage: String?
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        if (zipPath != null) {
            traceContent[TRACE_CONTENT_KEY_ZIP_PATH] = zipPath
        }
        if (errorMessage != null) {
            traceContent[TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage
        }
        logDevTrace(
            KEY_O_DYNAMIC_DOWNLOAD_ONLY_DOWNLOAD_FAILED,
            traceContent
        )
    }

    /**
     * Success record for the download-only path. Its action code constant is declared just below,
     * which works because const values are inlined.
     */
    fun traceDynamicDownloadOnlyDownloadSuccess(
        abiName: String,
        sdkName: String,
        version: String,
        zipPath: String?,
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        if (zipPath != null) {
            traceContent[TRACE_CONTENT_KEY_ZIP_PATH] = zipPath
        }
        logDevTrace(
            KEY_O_DYNAMIC_DOWNLOAD_ONLY_DOWNLOAD_SUCCESS,
            traceContent
        )
    }

    private const val KEY_O_DYNAMIC_DOWNLOAD_ONLY_DOWNLOAD_SUCCESS =
        "o_dynamic_download_only_download_success"

    /**
     * Unzip errors are identified by paths alone. The record holds no sdkName, abiName or version.
     */
    private const val KEY_O_DYNAMIC_LOAD_UNZIP_ERROR = "o_dynamic_load_unzip_error"

    private const val TRACE_CONTENT_KEY_UN_ZIP_PATH = "unzipPath"

    /**
     * Always records the target directory, because unZipPath is non-null. The source zipPath and
     * the message are optional.
     */
    fun traceDynamicLoadUnzipError(
        zipPath: String?,
        unZipPath: String,
        errorMessage: String?
    ) {
        val traceContent = LinkedHashMap<String, String>()
        if (zipPath != null) {
            traceContent[TRACE_CONTENT_KEY_ZIP_PATH] = zipPath
        }
        traceContent[TRACE_CONTENT_KEY_UN_ZIP_PATH] = unZipPath
        if (errorMessage != null) {
            traceContent[TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage
        }
        logDevTrace(KEY_O_DYNAMIC_LOAD_UNZIP_ERROR, traceContent)
    }

    private const val TRACE_CONTENT_KEY_URL = "url"
    private const val TRACE_CONTENT_KEY_SAVE_DIR = "saveDir"

    private const val KEY_O_DYNAMIC_LOAD_SYSTEM_LOAD_SO_FAILED =
        "o_dynamic_load_system_load_so_failed"

    /**
     * Key for the path of the library that failed to load. It is used only by
     * traceDynamicSDKLoadSystemLoadSoFailed.
     */
    private const val TRACE_CONTENT_KEY_SO_PATH = "soPath"

    /**
     * Records a failed system load of one file. soPath is always present, and errorMessage appears
     * only when non-null.
     */
    fun traceDynamicSDKLoadSystemLoadSoFailed(soPath: String, errorMessage: String?) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SO_PATH] = soPath
        if (errorMessage != null) {
            traceContent[TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage
        }
        logDevTrace(KEY_O_DYNAMIC_LOAD_SYSTEM_LOAD_SO_FAILED, traceContent)
    }

    /**
     * Start marker for front loading. showLoadingPage is stored as "true" or "false" under
     * showLoadingPage.
     */
    fun traceDynamicFrontLoadStart(sdkName: String, showLoadingPage: Boolean) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_IF_SHOW_LOADING_PAGE] = showLoadingPage.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_FRONT_LOAD_START,
            traceContent
        )
    }

    /*
   {
    sdkName:,
    showLoadingPage:,
    result:
   }
    */
    private const val TRACE_CONTENT_KEY_IF_SHOW_LOADING_PAGE = "showLoadingPage"
    /**
     * The result key is shared by the front-load result and the check-method result. Both write
     * the Boolean as a string.
     */
    private const val TRACE_CONTENT_KEY_RESULT = "result"

    /**
     * Front-load outcome. It repeats sdkName and showLoadingPage so that each record can be read
     * without its start event.
     */
    fun traceDynamicFrontLoadResult(
        sdkName: String,
        showLoadingPage: Boolean,
        result: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_IF_SHOW_LOADING_PAGE] = showLoadingPage.toString()
        traceContent[TRACE_CONTENT_KEY_RESULT] = result.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_FRONT_LOAD_RESULT,
            traceContent
        )
    }

    /**
     * Entry marker for the SDK load check. It pairs with traceCheckSDKLoadMethodResult, which adds
     * the result field.
     */
    fun traceCheckSDKLoadMethodCall(sdkName: String, ifBackLoading: Boolean) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_LOAD_CHECK_METHOD_CALL,
            traceContent
        )
    }

    /*
    {
          sdkName:,
          result:,
          ifBackLoading:
     }
    * */
    fun traceCheckSDKLoadMethodResult(
        sdkName: String,
        result: Boolean,
        ifBackLoading: Boolean
    ){
        // The result record holds sdkName, result and ifBackLoading, in that insertion order.
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_RESULT] = result.toString()
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(KEY_O_DYNAMIC_LOAD_CHECK_METHOD_RESULT, traceContent)
    }

    /*
   {
       abiName:,
       sdkName:,
       version:,
       errorMessage:,
       ifBackLoading:
   }
    */
    private const val KEY_O_DYNAMIC_CHECK_LOAD_SO_FROM_LOCAL_FAILED =
        "o_dynamic_check_load_so_from_local_failed"


    /**
     * Writes the same fields as traceDynamicLoadSoFromLocalFailed, under a different action code.
     * Failures on the check path and on the load path are therefore counted apart, even with
     * identical arguments.
     */
    fun traceDynamicCheckLoadSoFromLocalFailed(
        abiName: String,
        sdkName: String,
        version: String,
        errorMessage: String?,
        ifBackLoading: Boolean
    ) {
        val traceContent = LinkedHashMap<String, String>()
        traceContent[TRACE_CONTENT_KEY_ABI_NAME] = abiName
        traceContent[TRACE_CONTENT_KEY_SDK_NAME] = sdkName
        traceContent[TRACE_CONTENT_KEY_VERSION] = version
        if (errorMessage != null) {
            traceContent[TRACE_CONTENT_KEY_ERROR_MESSAGE] = errorMessage
        }
        traceContent[TRACE_CONTENT_KEY_IF_BACK_LOADING] = ifBackLoading.toString()
        logDevTrace(
            KEY_O_DYNAMIC_CHECK_LOAD_SO_FROM_LOCAL_FAILED,
            traceContent
        )
    }
}
