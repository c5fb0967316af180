/*
 * Installs a TTS model under the app's private files directory by repeatedly asking the tts_core
 * planner for the next step and running it. Each pass hands the current SessionInstallState to
 * computeNextDownloadStep, runs the matching step (tarball download, tarball extraction, or an
 * extra-file download plus materialization), and folds the result back in with a mark* function
 * until the planner reports COMPLETE. All helper objects share one DownloadCheckpointStore, so
 * temp files and checkpoints written by one are visible to the others. Recoverable failures leave
 * state on disk for a later resume, while an invalid model directory triggers a repair plan before
 * the error is rethrown.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import android.util.Log
import com.preference.driver.tts.sherpaonnx.download.DownloadArtifactExecutor
import com.preference.driver.tts.sherpaonnx.download.DownloadCheckpointStore
import com.preference.driver.tts.sherpaonnx.download.DownloadIntegrityProbe
import com.preference.driver.tts.sherpaonnx.download.DownloadNetworkRuntime
import com.preference.driver.tts.sherpaonnx.download.DownloadNotifier
import com.preference.driver.tts.sherpaonnx.download.DownloadRepairExecutor
import com.preference.driver.tts.sherpaonnx.download.DownloadStateRuntime
import com.preference.driver.tts.sherpaonnx.download.InvalidModelDirectoryException
import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy
import com.preference.driver.tts.sherpaonnx.download.RecoverableDownloadException
import com.preference.driver.tts.sherpaonnx.download.stepExtra
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import uniffi.tts_core.DownloadSpec
import uniffi.tts_core.DownloadStepKind
import uniffi.tts_core.LocalInstallState
import uniffi.tts_core.SessionInstallState
import uniffi.tts_core.buildSessionStateFromLocal
import uniffi.tts_core.computeNextDownloadStep
import uniffi.tts_core.invalidModelRepairPlan
import uniffi.tts_core.markDownloadStepSucceeded
import uniffi.tts_core.markExtraMaterialized
import uniffi.tts_core.markExtractTarballSucceeded

/**
 * 模型下载/管理。
 *
 * 功能：
 * - 下载模型（主包 + 附加文件）
 * - 校验已下载模型完整性
 * - 管理磁盘上模型文件
 * - 持久化下载进度，崩溃恢复
 * - 网络策略管理
 *
 * 底层能力下沉：
 * - checkpoint 持久化 -> download/DownloadCheckpointStore
 * - 压缩包提取与修复 -> download/DownloadArtifactExecutor
 * - 完整性判定 -> download/DownloadIntegrityProbe
 * - 网络可用性/策略 -> download/DownloadNetworkRuntime
 */
class ModelDownloader(private val context: Context) {

    companion object {
        private const val TAG = "ModelDownloader"
        /**
         * Read/write buffer size handed to the artifact executor for streaming downloads: 64 *
         * 1024 = 65536 bytes.
         */
        private const val BUFFER_SIZE = 64 * 1024
        private const val PERSIST_DOMAIN = "tts_download"
        private const val CHECKPOINT_VERSION = 1
        private const val TAR_EXTRACTED_PREFIX = "tar_extracted__"
        private const val TMP_PREFIX = "tts_dl_"
        private const val NOTIFICATION_CHANNEL_ID = "tts_model_download"
        private const val NOTIFICATION_ID = 21041

        /**
         * Kept in the companion object, so every ModelDownloader instance shares one OkHttp
         * client, built on first use. A read timeout of 0 means no read timeout, so a slow but
         * steady large download is not cut off. Only connection setup is limited to 30 seconds.
         */
        private val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)
                .build()
        }
    }

    data class DownloadProgress(
        val fileName: String,
        val bytesDownloaded: Long,
        val totalBytes: Long,
        val phase: String,
    ) {
        /**
         * Integer percentage computed by multiplying before dividing, so 512 of 2048 bytes gives
         * 51200 / 2048 = 25. A zero or negative total, as used when the size is unknown, yields 0
         * instead of dividing by zero.
         */
        val percent: Int
            get() = if (totalBytes > 0) ((bytesDownloaded * 100) / totalBytes).toInt() else 0
    }

    /**
     * Properties initialize in declaration order, and the later helpers take this store and each
     * other as constructor arguments. Moving a declaration below a property that uses it would
     * pass a null reference at construction time.
     */
    private val checkpointStore = DownloadCheckpointStore(
        context = context,
        persistDomain = PERSIST_DOMAIN,
        checkpointVersion = CHECKPOINT_VERSION,
        tarExtractedPrefix = TAR_EXTRACTED_PREFIX,
        tmpPrefix = TMP_PREFIX,
        tag = TAG,
    )
    private val repairExecutor = DownloadRepairExecutor(checkpointStore)
    private val integrityProbe = DownloadIntegrityProbe(TAG)
    private val networkRuntime = DownloadNetworkRuntime(context)
    private val stateRuntime = DownloadStateRuntime(checkpointStore, repairExecutor, integrityProbe)
    private val artifactExecutor = DownloadArtifactExecutor(
        checkpointStore = checkpointStore,
        repairExecutor = repairExecutor,
        integrityProbe = integrityProbe,
        networkRuntime = networkRuntime,
        httpClient = httpClient,
        tag = TAG,
        bufferSize = BUFFER_SIZE,
    )

    /**
     * Readiness is decided only by probing the files in the model directory; download checkpoints
     * are not consulted.
     */
    fun isModelReady(spec: DownloadSpec): Boolean {
        val targetDir = getModelDir(spec.dirName)
        return integrityProbe.verifyModelDirectory(spec, targetDir)
    }

    fun hasResumablePending(spec: DownloadSpec): Boolean = stateRuntime.hasResumablePending(spec)

    fun getResumablePolicy(spec: DownloadSpec): NetworkPolicy? = stateRuntime.getResumablePolicy(spec)

    /**
     * Runs entirely on the IO dispatcher and returns the absolute path of the installed model
     * directory. It throws on any failure after updating the notification.
     */
    suspend fun downloadModel(
        spec: DownloadSpec,
        networkPolicy: NetworkPolicy = NetworkPolicy.ANY,
        onProgress: ((DownloadProgress) -> Unit)? = null,
    ): String = withContext(Dispatchers.IO) {
        val notifier = DownloadNotifier(
            context = context,
            isModelPack = networkPolicy == NetworkPolicy.ANY,
            tag = TAG,
            channelId = NOTIFICATION_CHANNEL_ID,
            notificationId = NOTIFICATION_ID,
            formatBytes = ::formatBytes,
        )
        val executionContext = DownloadExecutionContext(
            spec = spec,
            networkPolicy = networkPolicy,
            notifier = notifier,
            targetDir = getModelDir(spec.dirName),
            onProgress = onProgress,
        )
        executionContext.notifier.start()
        // The directory must exist before extraction or materialization writes into it. The mkdirs
        // result is ignored because the directory may already exist.
        executionContext.targetDir.mkdirs()
        // Seeding the session from local disk and checkpoint state lets an interrupted install
        // continue from its last finished step instead of starting over.
        var sessionState: SessionInstallState = buildSessionStateFromLocal(getLocalInstallState(spec))
        try {
            // The loop ends only when the planner returns COMPLETE or a step throws. Each step
            // therefore has to advance the session state, or the planner would hand back the same
            // step again.
            while (true) {
                val nextStep = planNextStep(executionContext.spec, sessionState)
                if (nextStep.kind == DownloadStepKind.COMPLETE) {
                    break
                }
                sessionState = executePlannedStep(executionContext, sessionState, nextStep)
            }
            // Even after the planner reports COMPLETE, the files on disk are checked once more
            // before the path is returned.
            integrityProbe.verifyCompletionOrThrow(executionContext.spec, sessionState, executionContext.targetDir)
            Log.i(TAG, "模型全部资源校验通过，已就绪: ${executionContext.targetDir.absolutePath}")
            executionContext.notifier.complete()
            executionContext.targetDir.absolutePath
        } catch (e: RecoverableDownloadException) {
            executionContext.notifier.paused()
            throw e
        } catch (e: Throwable) {
            // Only an invalid model directory runs the repair plan. Any other error leaves the
            // files on disk as they are and just marks the notification as failed.
            if (e is InvalidModelDirectoryException) {
                repairExecutor.applyRepairActions(
                    dirName = executionContext.spec.dirName,
                    actions = invalidModelRepairPlan(),
                    targetDir = executionContext.targetDir,
                )
            }
            executionContext.notifier.fail(e.message)
            throw e
        }
    }

    data class DownloadExecutionContext(
        val spec: DownloadSpec,
        val networkPolicy: NetworkPolicy,
        val notifier: DownloadNotifier,
        val targetDir: File,
        val onProgress: ((DownloadProgress) -> Unit)?,
    )

    /**
     * The download branches return their own new state directly, and extraction reassigns
     * nextState. The COMPLETE branch hands back the input unchanged, although the caller's loop
     * breaks before it ever passes COMPLETE here.
     */
    private suspend fun executePlannedStep(
        executionContext: DownloadExecutionContext,
        sessionState: SessionInstallState,
        nextStep: uniffi.tts_core.DownloadExecutionStep,
    ): SessionInstallState {
        var nextState = sessionState
        when (nextStep.kind) {
            DownloadStepKind.DOWNLOAD_TARBALL -> {
                return executeTarballDownload(executionContext, nextState, nextStep)
            }
            DownloadStepKind.EXTRACT_TARBALL -> {
                nextState = executeTarballExtract(executionContext, nextState)
            }
            DownloadStepKind.DOWNLOAD_EXTRA -> {
                return executeExtraDownload(executionContext, nextState, nextStep)
            }
            DownloadStepKind.COMPLETE -> Unit
        }
        return nextState
    }

    private fun planNextStep(
        spec: DownloadSpec,
        sessionState: SessionInstallState,
    ): uniffi.tts_core.DownloadExecutionStep {
        val step = computeNextDownloadStep(spec, sessionState)
        Log.i(
            TAG,
            "[core] nextStep kind=${step.kind} artifact=${step.artifactName} remaining=${step.remainingBytes} totalHint=${step.totalBytesHint}",
        )
        return step
    }

    /**
     * Downloads the main archive into the store's tarball temp file. Progress goes both to the
     * caller's callback and to the notification.
     */
    private suspend fun executeTarballDownload(
        executionContext: DownloadExecutionContext,
        sessionState: SessionInstallState,
        nextStep: uniffi.tts_core.DownloadExecutionStep,
    ): SessionInstallState {
        val tarTmpFile = checkpointStore.tarballTmpFile(executionContext.spec.dirName)
        artifactExecutor.downloadArtifact(
            dirName = executionContext.spec.dirName,
            step = "tarball",
            url = nextStep.url,
            dest = tarTmpFile,
            displayName = nextStep.displayName,
            networkPolicy = executionContext.networkPolicy,
            hintTotalBytes = nextStep.totalBytesHint.toLong(),
            onProgress = { downloaded, total ->
                executionContext.onProgress?.invoke(
                    DownloadProgress(nextStep.displayName, downloaded, total, "下载"),
                )
                executionContext.notifier.update(downloaded, total)
            },
        )
        // The recorded size is the temp file's real length, not the planner's size hint.
        return markDownloadStepSucceeded(sessionState, nextStep, tarTmpFile.length().toULong())
    }

    private fun executeTarballExtract(
        executionContext: DownloadExecutionContext,
        sessionState: SessionInstallState,
    ): SessionInstallState {
        val tarTmpFile = checkpointStore.tarballTmpFile(executionContext.spec.dirName)
        // The size is shown in whole megabytes using integer division, so 157286400 bytes logs as
        // 150MB, and anything under 1MB logs as 0MB.
        Log.i(TAG, "主包下载完成，开始解压 (${tarTmpFile.length() / 1024 / 1024}MB)...")
        // The 0-of-1 progress event has percent 0 and tells the caller the extraction phase has
        // started, since extraction reports no byte counts.
        executionContext.onProgress?.invoke(DownloadProgress("解压中...", 0, 1, "解压"))
        artifactExecutor.extractTarball(
            spec = executionContext.spec,
            targetDir = executionContext.targetDir,
        )
        Log.i(TAG, "主包解压并校验通过: ${executionContext.targetDir.absolutePath}")
        return markExtractTarballSucceeded(sessionState)
    }

    /**
     * Two state transitions happen here: the download is marked succeeded, and then the file is
     * marked materialized into the model directory. If materialization throws, neither transition
     * is returned to the loop, so the next session rebuilds its state from local disk.
     */
    private suspend fun executeExtraDownload(
        executionContext: DownloadExecutionContext,
        sessionState: SessionInstallState,
        nextStep: uniffi.tts_core.DownloadExecutionStep,
    ): SessionInstallState {
        val extraTmpFile = checkpointStore.extraTmpFile(executionContext.spec.dirName, nextStep.artifactName)
        Log.i(TAG, "下载附加文件: ${nextStep.artifactName}")
        // Emits a 0-of-1 event labelled with the artifact name before any bytes arrive, so the UI
        // can switch to the new file immediately.
        executionContext.onProgress?.invoke(DownloadProgress(nextStep.artifactName, 0, 1, "下载"))
        artifactExecutor.downloadArtifact(
            dirName = executionContext.spec.dirName,
            step = stepExtra(nextStep.artifactName),
            url = nextStep.url,
            dest = extraTmpFile,
            displayName = nextStep.displayName,
            networkPolicy = executionContext.networkPolicy,
            hintTotalBytes = nextStep.totalBytesHint.toLong(),
            onProgress = { downloaded, total ->
                executionContext.onProgress?.invoke(
                    DownloadProgress(nextStep.artifactName, downloaded, total, "下载"),
                )
                executionContext.notifier.update(downloaded, total)
            },
        )
        val downloadedState = markDownloadStepSucceeded(sessionState, nextStep, extraTmpFile.length().toULong())
        artifactExecutor.materializeExtraFile(
            specDirName = executionContext.spec.dirName,
            artifactName = nextStep.artifactName,
            targetDir = executionContext.targetDir,
        )
        return markExtraMaterialized(downloadedState, nextStep.artifactName)
    }

    fun getLocalInstallState(spec: DownloadSpec): LocalInstallState {
        return stateRuntime.getLocalInstallState(spec, getModelDir(spec.dirName))
    }

    /**
     * The registry is read from assets first. Only a FileNotFoundException falls back to the raw
     * resource; any other I/O error propagates to the caller.
     */
    fun loadRegistryJson(): String {
        return try {
            context.assets.open("tts/model_registry.json")
                .bufferedReader()
                .use { it.readText() }
        } catch (_: FileNotFoundException) {
            context.resources.openRawResource(SherpaOnnxResourceIds.model_registry)
                .bufferedReader()
                .use { it.readText() }
        }
    }

    /**
     * Picks the largest unit the value reaches and prints one decimal place, for example 1536
     * bytes becomes "1.5KB" and 500 stays "500B". Locale.US keeps a dot as the decimal separator
     * on every device.
     */
    private fun formatBytes(bytes: Long): String {
        return when {
            bytes < 1024 -> "${bytes}B"
            bytes < 1024 * 1024 -> "${"%.1f".format(Locale.US, bytes / 1024.0)}KB"
            bytes < 1024L * 1024L * 1024L -> "${"%.1f".format(Locale.US, bytes / 1024.0 / 1024.0)}MB"
            else -> "${"%.1f".format(Locale.US, bytes / 1024.0 / 1024.0 / 1024.0)}GB"
        }
    }

    /**
     * The readiness check, local state lookup and download all resolve the model directory through
     * this method. This keeps them pointed at the same folder under tts_models.
     */
    fun getModelDir(dirName: String): File = File(context.filesDir, "tts_models/$dirName")
}
