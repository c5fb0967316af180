package ctrip.android.dynamic.manager.inner

import ctrip.android.dynamic.bean.DyLoadResult
import ctrip.android.dynamic.manager.IDynamicLoadResultListener
import ctrip.android.dynamic.status.DynamicLoadStatus
import ctrip.android.dynamic.util.DynamicTraceUtil
import ctrip.foundation.remote.NoBlockingRemotePackageLoadTraceManager
import ctrip.foundation.remote.RemotePackageEffectiveTraceManager

/** The statuses that end a load task: true for success, false for failure, null while it runs. */
internal fun loadOutcome(status: DynamicLoadStatus?): Boolean? = when (status) {
    DynamicLoadStatus.STATUS_LOAD_SUCCESS -> true
    DynamicLoadStatus.STATUS_LOAD_FAILED,
    DynamicLoadStatus.STATUS_DOWNLOAD_FAILED,
    DynamicLoadStatus.STATUS_CHECK_FAILED -> false
    else -> null
}

/** Load queued by sdkCheckAndLoad: its end goes to the non-blocking check trace of the same traceId. */
class SdkCheckAndLoadListener(private val traceId: Long) : OnDynamicStatusChangeListener {
    override fun onStatusChange(status: DynamicLoadStatus?, abiName: String?, sdkName: String?, version: String?, data: String?) {
        val success = loadOutcome(status) ?: return
        NoBlockingRemotePackageLoadTraceManager.traceNoBlockingRemotePackageStatus(
            traceId, sdkName, "noBlocking", if (success) "loaded" else "failed"
        )
    }
}

/** Background preload: its end is handed to the caller's result listener. */
class SdkLoadBackgroundListener(private val resultListener: IDynamicLoadResultListener?) : OnDynamicStatusChangeListener {
    override fun onStatusChange(status: DynamicLoadStatus?, abiName: String?, sdkName: String?, version: String?, data: String?) {
        val success = loadOutcome(status) ?: return
        resultListener?.onLoadResult(if (success) DyLoadResult.RESULT_SUCCESS else DyLoadResult.RESULT_FAILED, sdkName)
    }
}

/** Front load started without a loading page: the caller already heard FAILED, so its end is only traced. */
class SdkLoadFrontListener(private val traceId: Long, private val showLoadingPage: Boolean) : OnDynamicStatusChangeListener {
    override fun onStatusChange(status: DynamicLoadStatus?, abiName: String?, sdkName: String?, version: String?, data: String?) {
        val success = loadOutcome(status) ?: return
        DynamicTraceUtil.traceDynamicFrontLoadResult(sdkName ?: "", showLoadingPage, success)
        RemotePackageEffectiveTraceManager.traceNativePageRemotePackageStatus(traceId, sdkName, if (success) "loaded" else "failed")
    }
}
