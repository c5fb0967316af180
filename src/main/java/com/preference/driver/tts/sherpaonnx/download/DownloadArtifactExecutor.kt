/*
 * Downloads one artifact over HTTP into a destination file with byte-range resume, then places
 * finished artifacts: a bzip2 tarball is unpacked into a target directory, or an extra file is
 * moved into place. downloadArtifact is the entry point. It checks the parent directory, drops a
 * partial file whose checkpoint names another URL, and skips work when the file already reaches
 * the checkpoint total. It then loops over downloadWithResume with bounded, growing backoff
 * retries. downloadWithResume builds Range/If-Range headers from the on-disk length and stored
 * validators, lets the tts_core verdict functions decide how to treat the response, saves the
 * resulting checkpoint and streams the body to disk. The checkpoint store, keyed by dirName and
 * step, is the shared state: it is read before each request and rewritten after each accepted
 * response.
 */
package com.preference.driver.tts.sherpaonnx.download

import android.util.Log
import com.preference.driver.tts.sherpaonnx.ThrottledProgress
import java.io.BufferedInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import org.json.JSONException
import uniffi.tts_core.DownloadSpec
import uniffi.tts_core.HttpResponseVerdict
import uniffi.tts_core.HttpResponseVerdictKind
import uniffi.tts_core.NetworkFailureVerdictKind
import uniffi.tts_core.StepFailureVerdictKind
import uniffi.tts_core.TransportFailureKind
import uniffi.tts_core.buildNextCheckpoint
import uniffi.tts_core.evaluateHttpResponseVerdict
import uniffi.tts_core.evaluateNetworkFailureVerdict
import uniffi.tts_core.evaluateStepFailureVerdict
import uniffi.tts_core.evaluateTransferFailureVerdict

/** 实际执行下载、续传与落地产物的编排器。 */
internal class DownloadArtifactExecutor(
    private val checkpointStore: DownloadCheckpointStore,
    private val repairExecutor: DownloadRepairExecutor,
    private val integrityProbe: DownloadIntegrityProbe,
    private val networkRuntime: DownloadNetworkRuntime,
    private val httpClient: OkHttpClient,
    private val tag: String,
    private val bufferSize: Int,
) {
    companion object {
        /**
         * Passed to evaluateTransferFailureVerdict as maxRetries together with the count so far;
         * whether a retry actually happens is decided by that verdict.
         */
        private const val MAX_TRANSIENT_RETRIES = 3
        /**
         * Backoff grows linearly with the attempt number: attempt 1 waits 800 ms, attempt 2 waits
         * 1600 ms, attempt 3 waits 2400 ms.
         */
        private const val RETRY_BACKOFF_MS = 800L
    }

    /**
     * Thrown for retryable HTTP statuses so the retry loop in downloadArtifact can treat them as
     * transport failures; if no retry is granted it is rewrapped as RecoverableDownloadException.
     */
    class TransientHttpStatusException(
        message: String,
        val statusCode: Int,
    ) : IOException(message)

    /**
     * Walks the cause chain and classifies the first IOException found. A RuntimeException from a
     * non-transient HTTP status has no cause and yields NONE, while one built by
     * mapNetworkException carries its IOException and is classified by it.
     */
    private fun classifyTransportFailure(error: Throwable?): TransportFailureKind {
        var current = error
        while (current != null) {
            if (current is IOException) {
                return classifyIOException(current)
            }
            current = current.cause
        }
        return TransportFailureKind.NONE
    }

    private fun classifyIOException(error: IOException): TransportFailureKind {
        return when {
            // Retryable HTTP statuses are reported as TIMEOUT, so the transfer verdict weighs them
            // like a socket timeout.
            error is TransientHttpStatusException -> TransportFailureKind.TIMEOUT
            error is SocketTimeoutException -> TransportFailureKind.TIMEOUT
            error is EOFException -> TransportFailureKind.UNEXPECTED_EOF
            error is SocketException -> TransportFailureKind.CONNECTION_LOST
            error is SSLException || error is ProtocolException -> if (error is SSLException) {
                TransportFailureKind.TLS_FAILURE
            } else {
                TransportFailureKind.PROTOCOL_VIOLATION
            }
            // Stream resets are recognised by class name or message text, so no HTTP/2 exception
            // type has to be referenced directly.
            error.javaClass.name.contains("StreamResetException") ||
                error.message.orEmpty().contains("stream was reset", ignoreCase = true) -> TransportFailureKind.STREAM_RESET
            // Catches end-of-stream failures that arrive as a plain IOException rather than as
            // EOFException.
            error.message.orEmpty().contains("unexpected end of stream", ignoreCase = true) -> TransportFailureKind.UNEXPECTED_EOF
            else -> TransportFailureKind.UNKNOWN_IO
        }
    }

    /**
     * Performs one request-and-stream pass. When the verdict calls for a full restart it recurses
     * after applying repair actions, and any failure is left for downloadArtifact to retry or
     * report.
     */
    private suspend fun downloadWithResume(
        dirName: String,
        step: String,
        url: String,
        dest: File,
        displayName: String,
        networkPolicy: NetworkPolicy,
        hintTotalBytes: Long,
        onProgress: (Long, Long) -> Unit,
    ) {
        // Checks the Wi-Fi policy before opening a connection so no request is sent on a
        // disallowed network.
        ensureNetworkPolicyOrThrow(step, displayName, networkPolicy)

        // The resume offset is the partial file's length: 5242880 bytes on disk produces "Range:
        // bytes=5242880-".
        val resumeFrom = if (dest.exists()) dest.length() else 0L
        val checkpoint = checkpointStore.loadCheckpoint(dirName, step)

        val requestBuilder = Request.Builder().url(url)
        if (resumeFrom > 0L) {
            requestBuilder.header("Range", "bytes=$resumeFrom-")
            // ETag is preferred over Last-Modified as the If-Range validator; under HTTP semantics
            // a mismatch makes the server send the whole body instead of the range.
            val ifRange = checkpoint?.eTag ?: checkpoint?.lastModified
            if (!ifRange.isNullOrEmpty()) {
                requestBuilder.header("If-Range", ifRange)
            }
        }

        // Connection-level failures go through mapNetworkException, so a lost Wi-Fi link surfaces
        // as a recoverable pause.
        val response = try {
            httpClient.newCall(requestBuilder.build()).execute()
        } catch (e: IOException) {
            throw mapNetworkException(step, displayName, networkPolicy, e)
        }

        response.use {
            val acceptRanges = response.header("Accept-Ranges")
            val contentRange = response.header("Content-Range").orEmpty()
            val responseSupportsRange = acceptRanges?.contains("bytes", ignoreCase = true) == true
            // Unknown or negative stored totals become 0 here, because toULong on a negative Long
            // would wrap to a huge value.
            val priorTotal = checkpoint?.totalBytes?.takeIf { it >= 0L } ?: 0L

            // A 416 on a resumed request is handled before the success check, since isSuccessful
            // is false for 416 and would otherwise end in a plain error.
            if (resumeFrom > 0L && response.code == 416) {
                val verdict =
                    evaluateHttpResponseVerdict(
                        repairExecutor.artifactKindForStep(step),
                        repairExecutor.artifactNameForStep(step),
                        true,
                        resumeFrom.toULong(),
                        response.code.toUShort(),
                        contentRange,
                        -1L,
                        responseSupportsRange,
                        priorTotal.toULong(),
                        hintTotalBytes.toULong(),
                    )
                when (verdict.kind) {
                    HttpResponseVerdictKind.TREAT_AS_COMPLETE -> {
                        persistCheckpoint(dirName, step, url, networkPolicy, checkpoint, response, verdict)
                        // Reports the bytes already on disk against the verdict's total, without
                        // reading a body.
                        onProgress(resumeFrom, verdict.totalBytes.toLong())
                        return
                    }
                    HttpResponseVerdictKind.RESTART_FROM_ZERO -> {
                        Log.w(tag, "[$step] 服务端返回 416，丢弃旧断点并全量重下")
                        repairExecutor.applyRepairActions(dirName, verdict.repairActions, null)
                        // The recursive call re-reads dest.length(), so the retry starts from zero
                        // only if the repair actions left no bytes on disk.
                        downloadWithResume(dirName, step, url, dest, displayName, networkPolicy, hintTotalBytes, onProgress)
                        return
                    }
                    HttpResponseVerdictKind.USE_RESPONSE -> Unit
                }
            }

            if (!response.isSuccessful) {
                val message = "[$step] HTTP ${response.code} ${response.message} file=$displayName"
                // Retryable statuses become TransientHttpStatusException so downloadArtifact may
                // retry them. Every other non-2xx becomes a RuntimeException without a cause,
                // which classifies as NONE.
                if (isTransientHttpStatus(response.code)) {
                    throw TransientHttpStatusException(message, response.code)
                }
                throw RuntimeException(message)
            }

            val body = response.body ?: throw IOException("empty response body")

            // The second verdict receives the real body length, which OkHttp reports as -1 when it
            // is unknown.
            val verdict =
                evaluateHttpResponseVerdict(
                    repairExecutor.artifactKindForStep(step),
                    repairExecutor.artifactNameForStep(step),
                    resumeFrom > 0L,
                    resumeFrom.toULong(),
                    response.code.toUShort(),
                    contentRange,
                    body.contentLength(),
                    responseSupportsRange,
                    priorTotal.toULong(),
                    hintTotalBytes.toULong(),
                )

            when (verdict.kind) {
                // A 416 never reaches this point because it fails the success check above, so the
                // complete-verdict is not expected for a 2xx response.
                HttpResponseVerdictKind.TREAT_AS_COMPLETE -> error("unexpected TREAT_AS_COMPLETE for successful response")
                HttpResponseVerdictKind.RESTART_FROM_ZERO -> {
                    Log.w(tag, "[$step] 服务端未接受断点，改为全量重下 code=${response.code}")
                    repairExecutor.applyRepairActions(dirName, verdict.repairActions, null)
                    downloadWithResume(dirName, step, url, dest, displayName, networkPolicy, hintTotalBytes, onProgress)
                    return
                }
                HttpResponseVerdictKind.USE_RESPONSE -> Unit
            }

            val resumed = verdict.resumed
            // The checkpoint is saved before any byte is written, so an interrupted stream still
            // leaves validators for the next If-Range request.
            val resolvedCheckpoint = persistCheckpoint(dirName, step, url, networkPolicy, checkpoint, response, verdict)
            val totalBytes = resolvedCheckpoint.totalBytes
            val supportsRange = resolvedCheckpoint.supportsRange

            // Appends only when the verdict says the server honoured the range. Otherwise the file
            // is truncated and the byte count restarts at 0.
            val fos = FileOutputStream(dest, verdict.shouldWriteAppend)
            var downloadedSoFar = if (verdict.shouldWriteAppend) resumeFrom else 0L

            fos.use { output ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(bufferSize)
                    var n: Int
                    val progressThrottle = ThrottledProgress(
                        tag = tag,
                        label = "download [$step] $displayName",
                        minPercentStep = 101,
                        minIntervalMs = 2000L,
                    )
                    // An initial report lets the caller show the resumed offset before the first
                    // chunk arrives.
                    onProgress(downloadedSoFar, totalBytes)
                    progressThrottle.update(
                        downloadedSoFar,
                        totalBytes,
                        suffix = "resumed=$resumed net=${networkRuntime.networkSummary()}",
                        force = true,
                    )
                    while (true) {
                        // Cancellation is checked per chunk. The resulting CancellationException
                        // is rethrown by downloadArtifact, which keeps the partial file.
                        coroutineContext.ensureActive()
                        // The Wi-Fi policy is rechecked per chunk, so losing Wi-Fi mid-transfer
                        // pauses the download instead of continuing on mobile data.
                        ensureNetworkPolicyOrThrow(step, displayName, networkPolicy)
                        n = try {
                            input.read(buffer)
                        } catch (e: IOException) {
                            throw mapNetworkException(step, displayName, networkPolicy, e)
                        }
                        if (n == -1) break
                        output.write(buffer, 0, n)
                        downloadedSoFar += n
                        onProgress(downloadedSoFar, totalBytes)
                        progressThrottle.update(
                            downloadedSoFar,
                            totalBytes,
                            suffix =
                                "${ThrottledProgress.formatBytes(downloadedSoFar)}/${ThrottledProgress.formatBytes(totalBytes)} resumed=$resumed net=${networkRuntime.networkSummary()}",
                        )
                    }
                    // Syncs the file to storage before returning, so a caller that moves or
                    // extracts it sees every byte written.
                    output.fd.sync()
                    onProgress(downloadedSoFar, totalBytes)
                    progressThrottle.update(
                        downloadedSoFar,
                        totalBytes,
                        suffix =
                            "${ThrottledProgress.formatBytes(downloadedSoFar)}/${ThrottledProgress.formatBytes(totalBytes)} resumed=$resumed range=$supportsRange",
                        force = true,
                    )
                }
            }
        }
    }

    /**
     * Enforces only WIFI_ONLY, and throws a recoverable exception when the verdict says to pause;
     * other verdicts let the download proceed.
     */
    private fun ensureNetworkPolicyOrThrow(
        step: String,
        displayName: String,
        networkPolicy: NetworkPolicy,
    ) {
        if (networkPolicy != NetworkPolicy.WIFI_ONLY) return
        val verdict = evaluateNetworkFailureVerdict(true, networkRuntime.hasActiveNetwork(), networkRuntime.isOnWifiNetwork())
        if (verdict.kind != NetworkFailureVerdictKind.RECOVERABLE_PAUSE) {
            return
        }
        throw RecoverableDownloadException(
            "[$step] WiFi 已断开，暂停下载 file=$displayName net=${networkRuntime.networkSummary()}",
            resumePolicy = networkPolicy,
        )
    }

    private fun isTransientHttpStatus(code: Int): Boolean {
        // Covers 408 Request Timeout, 425 Too Early, 429 Too Many Requests and every 5xx status.
        return code == 408 || code == 425 || code == 429 || code in 500..599
    }

    /**
     * Returns rather than throws, so callers write "throw mapNetworkException(...)". The original
     * IOException stays as the cause so classifyTransportFailure can still find it.
     */
    private fun mapNetworkException(
        step: String,
        displayName: String,
        networkPolicy: NetworkPolicy,
        cause: IOException,
    ): Throwable {
        val message =
            "[$step] 下载失败 file=$displayName net=${networkRuntime.networkSummary()} cause=${cause.javaClass.simpleName}"
        val verdict = evaluateNetworkFailureVerdict(
            followingWifiPolicy = networkPolicy == NetworkPolicy.WIFI_ONLY,
            networkAvailable = networkRuntime.hasActiveNetwork(),
            onWifi = networkRuntime.isOnWifiNetwork(),
        )
        return if (verdict.kind == NetworkFailureVerdictKind.RECOVERABLE_PAUSE) {
            RecoverableDownloadException(message, networkPolicy, cause)
        } else {
            RuntimeException(message, cause)
        }
    }

    /**
     * Extracts only entries under tarRootDir/ and strips that prefix: with root "model", entry
     * "model/tokens.txt" lands at destDir/tokens.txt. The bare "model/" entry gives an empty
     * relative path and is skipped, as are entries outside the root.
     */
    private fun extractTarBz2(srcTarBz2: File, destDir: File, tarRootDir: String) {
        FileInputStream(srcTarBz2).use { fis ->
            BufferedInputStream(fis, 8192).use { bis ->
                BZip2CompressorInputStream(bis).use { bzip2 ->
                    TarArchiveInputStream(bzip2).use { tar ->
                        val rootPrefix = "$tarRootDir/"
                        var entry: ArchiveEntry? = tar.nextEntry
                        while (entry != null) {
                            val name = entry.name
                            if (name.startsWith(rootPrefix)) {
                                val relPath = name.removePrefix(rootPrefix)
                                if (relPath.isNotEmpty()) {
                                    val outFile = File(destDir, relPath)
                                    // Rejects entries whose resolved path escapes destDir, such as
                                    // names containing "../".
                                    if (!isInsideDir(destDir, outFile)) {
                                        throw IOException("tar entry outside target dir: $name")
                                    }
                                    if (entry.isDirectory) {
                                        outFile.mkdirs()
                                    } else {
                                        outFile.parentFile?.mkdirs()
                                        FileOutputStream(outFile).use { fos ->
                                            tar.copyTo(fos, bufferSize)
                                        }
                                    }
                                }
                            }
                            entry = tar.nextEntry
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths so symlinks and ".." segments are resolved. The added separator
     * keeps "/data/foo" from accepting "/data/foobar".
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalFile.path
        val filePath = file.canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath == basePath || filePath.startsWith(prefix)
    }

    /**
     * Merges the response's validators with the prior checkpoint's values through
     * buildNextCheckpoint, then stores and returns the result.
     */
    @Throws(JSONException::class)
    private fun persistCheckpoint(
        dirName: String,
        step: String,
        url: String,
        networkPolicy: NetworkPolicy,
        prior: DownloadCheckpoint?,
        response: Response,
        verdict: HttpResponseVerdict,
    ): DownloadCheckpoint {
        val nextState =
            buildNextCheckpoint(
                verdict.totalBytes,
                verdict.supportsRange,
                response.header("ETag").orEmpty(),
                response.header("Last-Modified").orEmpty(),
                prior?.eTag.orEmpty(),
                prior?.lastModified.orEmpty(),
                verdict.preservePriorValidatorsIfMissing,
            )
        // Empty validators are turned back into null, so downloadWithResume omits If-Range when
        // neither an ETag nor a Last-Modified value is known.
        val resolvedCheckpoint =
            DownloadCheckpoint(
                url = url,
                totalBytes = nextState.totalBytes.toLong(),
                supportsRange = nextState.supportsRange,
                networkPolicy = networkPolicy,
                eTag = nextState.eTag.ifEmpty { null },
                lastModified = nextState.lastModified.ifEmpty { null },
            )
        checkpointStore.saveCheckpoint(dirName, step, resolvedCheckpoint)
        return resolvedCheckpoint
    }

    /**
     * Public entry for one download step. It prepares the directory, reuses or discards the
     * partial file, then retries downloadWithResume until it succeeds or a verdict ends the
     * attempt.
     */
    suspend fun downloadArtifact(
        dirName: String,
        step: String,
        url: String,
        dest: File,
        displayName: String,
        networkPolicy: NetworkPolicy,
        hintTotalBytes: Long,
        onProgress: (Long, Long) -> Unit,
    ) {
        val parentDir = dest.parentFile
        // Fails early when the parent directory is missing and cannot be created, before any
        // network work starts.
        if (parentDir == null || !parentDir.exists() && !parentDir.mkdirs()) {
            error("无法创建落地目录: ${parentDir?.absolutePath}")
        }
        if (!parentDir.canWrite()) {
            error("落地目录不可写: ${parentDir.absolutePath}")
        }

        val checkpoint = checkpointStore.loadCheckpoint(dirName, step)
        // A checkpoint for a different URL means the partial bytes belong to another resource, so
        // both the file and the checkpoint are discarded.
        if (checkpoint != null && checkpoint.url != url) {
            dest.delete()
            checkpointStore.clearCheckpoint(dirName, step)
        }
        if (dest.exists()) {
            val currentSize = dest.length()
            // Reloaded because the checkpoint may have just been cleared above.
            val latestCheckpoint = checkpointStore.loadCheckpoint(dirName, step)
            val checkpointTotal = latestCheckpoint?.totalBytes ?: -1L
            // A 10 MB file with a 10 MB checkpoint total is reported as 10/10 and no request is
            // sent. An unknown total of -1 always leads to a request.
            if (currentSize > 0L && checkpointTotal > 0L && currentSize >= checkpointTotal) {
                onProgress(currentSize, checkpointTotal)
                return
            }
        }

        // Counts retries across loop iterations and feeds both the retry verdict and the backoff
        // length.
        var transientAttempts = 0
        while (true) {
            try {
                downloadWithResume(dirName, step, url, dest, displayName, networkPolicy, hintTotalBytes, onProgress)
                return
            } catch (e: RecoverableDownloadException) {
                // Keep the partial file and checkpoint so the download can resume once the network is back.
                throw e
            } catch (e: CancellationException) {
                // Keep the partial file and checkpoint so a later run can resume the transfer.
                throw e
            } catch (t: Throwable) {
                // Any other failure is classified by transport kind and weighed against the
                // current network state and the retries used so far.
                val transferVerdict =
                    evaluateTransferFailureVerdict(
                        followingWifiPolicy = networkPolicy == NetworkPolicy.WIFI_ONLY,
                        networkAvailable = networkRuntime.hasActiveNetwork(),
                        onWifi = networkRuntime.isOnWifiNetwork(),
                        failureKind = classifyTransportFailure(t),
                        priorRetries = transientAttempts.toUInt(),
                        maxRetries = MAX_TRANSIENT_RETRIES.toUInt(),
                    )
                if (transferVerdict.kind == NetworkFailureVerdictKind.RETRY_IMMEDIATE) {
                    transientAttempts += 1
                    val waitMs = RETRY_BACKOFF_MS * transientAttempts
                    Log.w(tag, "[$step] 传输层瞬时失败，准备第${transientAttempts}次重试 file=$displayName waitMs=$RETRY_BACKOFF_MS", t)
                    delay(waitMs)
                    continue
                }

                // Once retries are not granted, the step-failure verdict decides whether the
                // artifact's on-disk state must be repaired before the error propagates.
                val verdict =
                    evaluateStepFailureVerdict(
                        repairExecutor.artifactKindForStep(step),
                        repairExecutor.artifactNameForStep(step),
                        t is RecoverableDownloadException,
                    )
                if (verdict.kind == StepFailureVerdictKind.RESTART_FROM_ZERO) {
                    repairExecutor.applyRepairActions(dirName, verdict.repairActions, null)
                }
                // A retryable HTTP status that was not retried is reported as a recoverable pause
                // under the same network policy.
                if (t is TransientHttpStatusException) {
                    throw RecoverableDownloadException(t.message ?: "[$step] HTTP 临时失败 file=$displayName", networkPolicy, t)
                }
                throw t
            }
        }
    }

    /**
     * Extracts, verifies, and only then deletes the temporary tarball and clears its checkpoint
     * before marking it extracted. If verification throws, the tarball and checkpoint stay on
     * disk.
     */
    fun extractTarball(spec: DownloadSpec, targetDir: File) {
        val tmpFile = checkpointStore.tarballTmpFile(spec.dirName)
        extractTarBz2(tmpFile, targetDir, spec.tarballRootDir)
        integrityProbe.verifyTarballDirectoryOrThrow(spec, targetDir)
        tmpFile.delete()
        checkpointStore.clearCheckpoint(spec.dirName, "tarball")
        checkpointStore.markTarballExtracted(spec.dirName, spec.tarballUrl)
    }

    fun materializeExtraFile(specDirName: String, artifactName: String, targetDir: File) {
        val finalFile = File(targetDir, artifactName)
        val tmpFile = checkpointStore.extraTmpFile(specDirName, artifactName)
        finalFile.parentFile?.mkdirs()
        // Renaming is tried first. When it fails, for example across filesystems, the file is
        // copied and the temporary file deleted. Both paths clear the step's checkpoint.
        if (!tmpFile.renameTo(finalFile)) {
            FileInputStream(tmpFile).use { input ->
                FileOutputStream(finalFile).use { output ->
                    input.copyTo(output, bufferSize)
                }
            }
            tmpFile.delete()
            checkpointStore.clearCheckpoint(specDirName, stepExtra(artifactName))
            return
        }
        checkpointStore.clearCheckpoint(specDirName, stepExtra(artifactName))
    }
}
