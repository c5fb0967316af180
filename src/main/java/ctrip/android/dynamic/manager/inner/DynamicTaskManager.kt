/*
 * Keeps one process-wide record of pending SDK load and download tasks and hands new tasks to
 * DynamicLoadManager, which does the actual downloading and loading. Callers first check whether
 * an SDK is already loaded, through a blocking, non-blocking or untraced pre-load check, and add a
 * load task only when it is not. A repeated request for the same SDK reuses the queued task: it
 * swaps in the new listener and, for blocking or front loads, raises the download priority. Most
 * methods are synchronized on the singleton, so find-then-add on the queues cannot interleave
 * between synchronized callers. The two remove methods are not synchronized and rely on the
 * concurrent queue.
 */
package ctrip.android.dynamic.manager.inner

import android.content.Context
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.dynamic.bean.DyLoadResult
import ctrip.android.dynamic.bean.DynamicDownloadTaskParam
import ctrip.android.dynamic.bean.DynamicLoadTaskParam
import ctrip.android.dynamic.bean.DynamicLoadType
import ctrip.android.dynamic.manager.IDynamicLoadResultListener
import ctrip.android.dynamic.util.DynamicCommonUtil
import ctrip.android.dynamic.util.DynamicTraceUtil
import ctrip.android.pkg.PackageDownloader
import ctrip.foundation.FoundationLibConfig
import ctrip.foundation.remote.NoBlockingRemotePackageLoadTraceManager
import ctrip.foundation.remote.RemotePackageEffectiveTraceManager
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.concurrent.ConcurrentLinkedQueue

class DynamicTaskManager {

    /**
     * Load tasks matched by sdkName ignoring case; adds go through addDynamicLoadTask, which
     * checks for a match first, so one name holds at most one entry.
     */
    private val dynamicLoadTasks: ConcurrentLinkedQueue<DynamicLoadTaskParam> = ConcurrentLinkedQueue()
    /**
     * Download tasks matched by the pair sdkName and abiName, both ignoring case.
     */
    private val dynamicDownloadTasks: ConcurrentLinkedQueue<DynamicDownloadTaskParam> = ConcurrentLinkedQueue()

    /**
     * Java-friendly overload that treats the request as TYPE_FRONT_LOAD.
     */
    @JvmOverloads
    @Synchronized
    fun addDynamicLoadTask(
        context: Context,
        sdkName: String,
        statusChangeListener: OnDynamicStatusChangeListener? = null,
        ifBackLoading: Boolean = true
    ) {
        addDynamicLoadTask(context, sdkName, DynamicLoadType.TYPE_FRONT_LOAD, statusChangeListener, ifBackLoading)
    }

    @JvmOverloads
    @Synchronized
    fun addDynamicDownloadTask(
        context: Context,
        sdkName: String,
        abiName: String,
        statusChangeListener: OnDynamicStatusChangeListener? = null,
        ifBackLoading: Boolean = true
    ) {
        addDynamicDownloadTask(context, sdkName, abiName, DynamicLoadType.TYPE_FRONT_LOAD, statusChangeListener, ifBackLoading)
    }

    /**
     * Only detaches the listener and leaves the task queued, so a later addDynamicLoadTask for the
     * same name finds it and starts no second load.
     */
    @Synchronized
    fun cancelDynamicLoadTask(sdkName: String) {
        DynamicTraceUtil.traceCancelDynamicLoadTaskMethodCall(sdkName)
        val task = dynamicLoadTasks.find {
            sdkName.equals(it.sdkName, ignoreCase = true)
        }
        task?.run {
            this.statusChangeListener = null
        }
    }

    @Synchronized
    fun checkSDKLoadBlocking(context: Context, sdkName: String, traceId: Long): Boolean {
        RemotePackageEffectiveTraceManager.traceNativeRemotePackageCheckStart(traceId, sdkName)
        val isFinishPreload = DynamicLoadManager.getInstance().checkSdkLoad(context, sdkName, true)
        // When the check is true, let returns Unit, which is non-null, so the elvis branch is
        // skipped; when false, takeIf yields null and only "loading" is traced.
        isFinishPreload.takeIf { it }?.let {
            RemotePackageEffectiveTraceManager.traceNativePageRemotePackageStatus(traceId, sdkName, "ready")
        } ?: RemotePackageEffectiveTraceManager.traceNativePageRemotePackageStatus(traceId, sdkName, "loading")
        return isFinishPreload
    }

    @Synchronized
    fun checkSDKLoadNoBlocking(context: Context, sdkName: String, traceId: Long): Boolean {
        NoBlockingRemotePackageLoadTraceManager.traceNoBlockingRemotePackageCheckStart(
            traceId, sdkName, "noBlocking"
        )
        val isFinishPreload = DynamicLoadManager.getInstance().checkSdkLoad(context, sdkName, false)
        isFinishPreload.takeIf { it }?.let {
            NoBlockingRemotePackageLoadTraceManager.traceNoBlockingRemotePackageStatus(
                traceId, sdkName, "noBlocking", "ready"
            )
        } ?: NoBlockingRemotePackageLoadTraceManager.traceNoBlockingRemotePackageStatus(
            traceId, sdkName, "noBlocking", "loading"
        )
        return isFinishPreload
    }

    /**
     * Same check as checkSDKLoadNoBlocking but with no tracing; traceId is not used.
     */
    @Synchronized
    fun checkSDKLoadPre(context: Context, sdkName: String, traceId: Long): Boolean {
        return DynamicLoadManager.getInstance().checkSdkLoad(context, sdkName, false)
    }

    /**
     * Removes every matching entry, not only the first.
     */
    fun removeDynamicDownloadTask(sdkName: String, abiName: String) {
        dynamicDownloadTasks.removeAll {
            sdkName.equals(it.sdkName, ignoreCase = true) && abiName.equals(it.abiName, ignoreCase = true)
        }
    }

    fun removeDynamicLoadTask(sdkName: String) {
        dynamicLoadTasks.removeAll {
            sdkName.equals(it.sdkName, ignoreCase = true)
        }
    }

    @JvmOverloads
    @Synchronized
    fun sdkCheckAndLoad(context: Context, sdkName: String, delayLoadTime: Long? = 0): Boolean {
        // The same millisecond traceId goes to the check trace and to SdkCheckAndLoadListener, so
        // both are logged under one id.
        val traceId = System.currentTimeMillis()
        val result = checkSDKLoadNoBlocking(context, sdkName, traceId)
        if (!result) {
            ThreadUtils.runOnBackgroundThread({
                addDynamicLoadTask(
                    context, sdkName, statusChangeListener = SdkCheckAndLoadListener(traceId)
                )
            }, delayLoadTime ?: 0)
        }
        return result
    }

    @JvmOverloads
    fun sdkLoadBackground(context: Context, sdkName: String, resultListener: IDynamicLoadResultListener? = null) {
        ThreadUtils.runOnBackgroundThread({
            val traceId = System.currentTimeMillis()
            val result = checkSDKLoadPre(context, sdkName, traceId)
            if (result) {
                resultListener?.onLoadResult(DyLoadResult.RESULT_SUCCESS, sdkName)
            } else {
                addDynamicLoadTask(context,
                    sdkName,
                    DynamicLoadType.TYPE_PRE_LOAD,
                    SdkLoadBackgroundListener(resultListener)
                )
            }
        })
    }

    /**
     * Runs the blocking check on the caller's thread. When the SDK is not ready, showLoadingPage
     * picks between a bus-driven load with a deferred callback and an immediate failure plus a
     * background load task.
     */
    fun sdkLoadFront(
        context: Context, sdkName: String, showLoadingPage: Boolean, resultListener: IDynamicLoadResultListener?
    ) {
        val traceId = System.currentTimeMillis()
        if (checkSDKLoadBlocking(context, sdkName, traceId)) {
            resultListener?.run {
                this@run.onLoadResult(DyLoadResult.RESULT_SUCCESS, sdkName)
            }
        } else {
            if (showLoadingPage) {
                DynamicTraceUtil.traceDynamicFrontLoadStart(sdkName, showLoadingPage)
                // The result string "1" counts as success; anything else, including null, is
                // reported as RESULT_FAILED.
                Bus.asyncCallData(context, "remote_load/loadSO", object : BusObject.AsyncCallResultListener {
                    override fun asyncCallResult(result: String?, args: Array<Any?>?) {
                        if ("1" == result) {
                            // 加载成功
                            DynamicTraceUtil.traceDynamicFrontLoadResult(sdkName, showLoadingPage, true)
                            resultListener?.run {
                                this@run.onLoadResult(DyLoadResult.RESULT_SUCCESS, sdkName)
                            }
                        } else {
                            DynamicTraceUtil.traceDynamicFrontLoadResult(sdkName, showLoadingPage, false)
                            resultListener?.run {
                                this@run.onLoadResult(DyLoadResult.RESULT_FAILED, sdkName)
                            }
                        }
                    }
                }, sdkName, traceId)
            } else {
                // The listener learns of the failure before the task is added, so a later
                // sdkLoadFront call may find the SDK ready once this task finishes.
                resultListener?.run {
                    this@run.onLoadResult(DyLoadResult.RESULT_FAILED, sdkName, "SDK Check Failed")
                }
                DynamicTraceUtil.traceDynamicFrontLoadStart(sdkName, showLoadingPage)
                addDynamicLoadTask(context,
                    sdkName,
                    statusChangeListener = SdkLoadFrontListener(traceId, showLoadingPage)
                )
            }
        }
    }

    @JvmOverloads
    @Synchronized
    fun addDynamicDownloadTask(
        context: Context,
        sdkName: String,
        abiName: String,
        dynamicLoadType: DynamicLoadType,
        statusChangeListener: OnDynamicStatusChangeListener? = null,
        ifBackLoading: Boolean = true
    ) {
        // Unlike the load path, an existing download task keeps its stored dynamicLoadType, and
        // the priority change runs on the calling thread.
        DynamicTraceUtil.traceAddDynamicDownloadTaskMethodCall(sdkName, abiName)
        val task = dynamicDownloadTasks.find {
            sdkName.equals(it.sdkName, ignoreCase = true) && abiName.equals(it.abiName, ignoreCase = true)
        }
        if (task != null) {
            statusChangeListener?.let {
                task.statusChangeListener = it
            }
            if (dynamicLoadType == DynamicLoadType.TYPE_BLOCKING_LOAD || dynamicLoadType == DynamicLoadType.TYPE_FRONT_LOAD) {
                val productName = DynamicCommonUtil.generatePackageDownloadProductName(abiName, sdkName)
                val priority = DynamicCommonUtil.generatePriority(dynamicLoadType)
                PackageDownloader.getInstance().isInDownloadingForProduct(productName, priority)//修改正在下载的优先级
            }
            DynamicTraceUtil.traceDynamicDownloadTaskExist(sdkName, abiName)
        } else {
            // The task is queued before the download starts, so another synchronized add for the
            // same pair finds it instead of starting a duplicate.
            val downloadTask = DynamicDownloadTaskParam(sdkName, abiName, dynamicLoadType, statusChangeListener)
            dynamicDownloadTasks.add(downloadTask)
            DynamicLoadManager.getInstance().downloadNewestSdkOnly(context, downloadTask, ifBackLoading)
        }
    }

    @JvmOverloads
    @Synchronized
    fun addDynamicLoadTask(
        context: Context,
        sdkName: String,
        dynamicLoadType: DynamicLoadType,
        statusChangeListener: OnDynamicStatusChangeListener? = null,
        ifBackLoading: Boolean = true
    ) {
        DynamicTraceUtil.traceAddDynamicLoadTaskMethodCall(sdkName)
        val task = dynamicLoadTasks.find {
            sdkName.equals(it.sdkName, ignoreCase = true)
        }
        if (task != null) {   // 已经存在该 task
            // A null listener keeps the one already on the task.
            statusChangeListener?.let {
                task.statusChangeListener = it
            }//覆盖之前的监听类
            // Only blocking or front requests change the task, so a later TYPE_PRE_LOAD request
            // never lowers the type or priority of a queued task.
            if (dynamicLoadType == DynamicLoadType.TYPE_BLOCKING_LOAD || dynamicLoadType == DynamicLoadType.TYPE_FRONT_LOAD) {
                task.dynamicLoadType = dynamicLoadType
                // Falls back to the device ABI from FoundationLibConfig when the task has not yet
                // picked one, so the product name can still be built.
                val curAbiType = task.currentLoadingAbiType ?: FoundationLibConfig.getBaseInfoProvider().abiType
                // Posted to a background thread so the priority change does not run on the
                // caller's thread inside the lock.
                ThreadUtils.runOnBackgroundThread(Runnable {
                    val productName = DynamicCommonUtil.generatePackageDownloadProductName(curAbiType, sdkName)
                    val priority = DynamicCommonUtil.generatePriority(dynamicLoadType)
                    PackageDownloader.getInstance().isInDownloadingForProduct(productName, priority)//修改正在下载的优先级
                })
            }
            DynamicTraceUtil.traceDynamicLoadTaskExist(sdkName)
        } else {
            // The task is queued before downloadNewestSdkAndLoad runs, so a concurrent add for the
            // same name reuses it.
            val loadTask = DynamicLoadTaskParam(sdkName, dynamicLoadType, statusChangeListener)
            dynamicLoadTasks.add(loadTask)
            DynamicLoadManager.getInstance().downloadNewestSdkAndLoad(context, loadTask, ifBackLoading)
        }

    }

    companion object {
        @JvmStatic
        fun getInstance(): DynamicTaskManager = Holder.INSTANCE
    }

    /**
     * Kotlin creates the object on first access, so the single instance exists only once
     * getInstance is first called.
     */
    object Holder {
        val INSTANCE = DynamicTaskManager()
    }
}
