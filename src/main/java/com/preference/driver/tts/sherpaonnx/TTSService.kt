/*
 * Owns a model manager, one native engine per lang/modelId, an on-disk audio cache and a player,
 * all on one coroutine scope. initOrThrow readies the model, creates its engine once and records
 * it as loaded. speak launches an IO coroutine that runs the batch path here or hands off to
 * SpeakStreamingJob, and remembers that job as the active one. stop marks the active job
 * suppressed and cancels it; speakBatch checks that mark before playing. release tears down the
 * player, the scope and the engines.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import android.util.Log
import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import uniffi.tts_core.AudioData
import uniffi.tts_core.TtsEngine

/**
 * Sherpa TTS 服务：模型准备（本地/内置/下载）、引擎加载、合成（流式/批式）、音频缓存与播放。
 * 同一时刻只有一次 native 合成（nativeSynthesisMutex）。
 */
class TTSService(context: Context) {

    private val appContext: Context = context.applicationContext

    val modelManager = ModelManager(appContext)
    /**
     * Keyed by engineKey; for example, zh and m1 give zh/m1. An engine is created once per key and
     * reused by later inits.
     */
    internal val engines = ConcurrentHashMap<String, TtsEngine>()
    internal val audioCache = AudioCache(File(appContext.cacheDir, "tts_audio_cache"))
    internal val audioPlayer = AudioPlayer()
    internal val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    internal val nativeSynthesisMutex = Mutex()

    // Engine and synthesis tuning.
    internal val numThreads = 2
    internal val textPreprocessEnabled = true
    internal val polyphoneClassificationEnabled = true
    internal val audioPostprocessEnabled = true
    internal val fadeInEnabled = true
    internal val pauseMs = 200
    internal val targetRms = 0.1f
    internal val fadeInMs = 30
    internal val minPreBufferMs = 300L
    internal val safetyFactorX100 = 150

    @Volatile var loadedLang: String? = null
        private set
    @Volatile var loadedModelId: String? = null
        private set
    /**
     * Read at each synthesis, so a change applies from the next call. Turning it off leaves
     * already cached audio in place.
     */
    @Volatile var cacheEnabled = true
        private set

    /** The job of the speak in progress, and a job whose audio must not be played any more. */
    @Volatile internal var activeSpeakJob: Job? = null
    /**
     * Compared by identity in isPlaybackSuppressed. It is cleared in speakBatch's finally block
     * when it still points at that job.
     */
    @Volatile internal var playbackSuppressedJob: Job? = null
    @Volatile internal var lastPlaybackWasStreaming = false
    /** Underruns of the last streamed playback, -1 for a non-streamed one. */
    @Volatile internal var lastUnderrunCount = -1

    fun setCacheEnabled(enabled: Boolean) {
        cacheEnabled = enabled
    }

    /**
     * Prepares the model (throws when it cannot be made ready) and loads its engine. The crash
     * marker brackets the native session creation, so a crash there is found on the next start.
     */
    suspend fun initOrThrow(
        lang: String,
        modelId: String,
        networkPolicy: NetworkPolicy,
        onProgress: ((ModelDownloader.DownloadProgress) -> Unit)? = null,
    ): Unit = withContext(Dispatchers.IO) {
        val modelDir = modelManager.ensureModelReadyOrThrow(lang, modelId, networkPolicy, onProgress)
        val key = engineKey(lang, modelId)
        // An engine already in the map is reused, yet loadedLang and loadedModelId are still set
        // to this pair.
        if (engines[key] == null) {
            val config = modelManager.getConfig(lang, modelId) ?: "{}"
            SherpaTtsCrashGuard.markSessionStarted(appContext, lang, modelId)
            // Engine creation takes the synthesis mutex, so it never overlaps a batch synthesis on
            // another engine.
            nativeSynthesisMutex.withLock { createEngine(modelDir, config, key) }
            SherpaTtsCrashGuard.clearMarker(appContext)
        }
        loadedLang = lang
        loadedModelId = modelId
        Log.i(TAG, "engine ready lang=$lang modelId=$modelId dir=$modelDir")
    }

    internal fun engineKey(lang: String, modelId: String) = "$lang/$modelId"

    internal fun cacheLang(lang: String, modelId: String) = "${lang}_$modelId"

    /**
     * Returns the SHA-256 hex of the fields joined by |, which is 64 characters. For example,
     * zh_m1, speed 1.0, speaker 0 and text hi hash zh_m1|1.0|0|hi, while speed 1.1 gives another
     * key. Text comes last, so a | inside it cannot shift the other fields.
     */
    internal fun cacheKey(cacheLang: String, text: String, speed: Float, speakerId: Int): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("$cacheLang|$speed|$speakerId|$text".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * True only inside the job that stop() marked. With no Job in the coroutine context it returns
     * false.
     */
    internal suspend fun isPlaybackSuppressed(): Boolean {
        val job = coroutineContext[Job]
        return job != null && job === playbackSuppressedJob
    }

    internal fun toCacheMetrics(cached: AudioData): TtsSynthesisMetrics {
        // The sample rate is clamped to 1 to avoid dividing by zero. For example, 16000 samples at
        // 16000 Hz give audioMs 1000.
        val sr = cached.sampleRate.toLong().coerceAtLeast(1L)
        return TtsSynthesisMetrics(
            synthesisMs = 0L,
            cacheHit = true,
            streaming = false,
            audioMs = cached.samples.size * 1000L / sr,
            samples = cached.samples.size,
            chunkCount = 0L,
        )
    }

    /**
     * Synthesizes and plays one text with the loaded engine: streaming unless [forceBatch]. Each
     * call ends by onComplete once, unless it is stopped.
     */
    fun speak(
        lang: String,
        modelId: String,
        text: String,
        speed: Float,
        speakerId: Int,
        forceBatch: Boolean,
        source: String,
        onStart: (() -> Unit)?,
        onSynthesisMetrics: ((TtsSynthesisMetrics) -> Unit)?,
        onSynthesisComplete: (() -> Unit)?,
        onComplete: (() -> Unit)?,
    ): Job {
        // The coroutine may already be running when activeSpeakJob is assigned after launch. A
        // stop() made after speak returns targets this job.
        val job = scope.launch(Dispatchers.IO) {
            if (forceBatch) {
                speakBatch(lang, modelId, text, speed, speakerId, source, onStart, onSynthesisMetrics, onSynthesisComplete, onComplete)
            } else {
                lastPlaybackWasStreaming = true
                SpeakStreamingJob(
                    this@TTSService, lang, modelId, text, speed, speakerId, source,
                    onSynthesisMetrics, onSynthesisComplete, onComplete, onStart,
                ).speak(this)
            }
        }
        activeSpeakJob = job
        return job
    }

    private suspend fun speakBatch(
        lang: String,
        modelId: String,
        text: String,
        speed: Float,
        speakerId: Int,
        source: String,
        onStart: (() -> Unit)?,
        onSynthesisMetrics: ((TtsSynthesisMetrics) -> Unit)?,
        onSynthesisComplete: (() -> Unit)?,
        onComplete: (() -> Unit)?,
    ) {
        // Captured so the finally block clears activeSpeakJob and playbackSuppressedJob only while
        // they still point at this job, not at a newer speak.
        val thisJob = coroutineContext[Job]
        try {
            val engine = engines[engineKey(lang, modelId)]
            // A missing engine still ends through notifyBatchComplete on the main thread, after
            // logging engine_missing.
            if (engine == null) {
                TtsTelemetry.logSynthesisResult(source, "failed", "engine_missing", text, lang, modelId, streamed = false)
                withContext(Dispatchers.Main) { notifyBatchComplete(onComplete) }
                return
            }
            val ns = cacheLang(lang, modelId)
            val key = cacheKey(ns, text, speed, speakerId)
            val t0 = System.currentTimeMillis()
            var cacheHit = false
            // Cache lookup and synthesis share the lock. A hit skips native work, and empty audio
            // is never cached. Example: with the cache on, the first call synthesizes and stores;
            // the same text, speed and speaker then hit the next time.
            val audio = nativeSynthesisMutex.withLock {
                (if (cacheEnabled) audioCache.get(ns, key) else null)?.also { cacheHit = true }
                    ?: engine.synthesizeText(text, lang, speakerId, speed, pauseMs.toUInt(), targetRms, 0.5f, 3.0f).also {
                        if (cacheEnabled && it.samples.isNotEmpty()) audioCache.put(ns, key, it)
                    }
            }
            val sr = audio.sampleRate.toInt().coerceAtLeast(1)
            // chunkCount is 1 for a synthesized batch, and 0 for a cache hit, whose synthesisMs is
            // also 0.
            val metrics = if (cacheHit) toCacheMetrics(audio) else TtsSynthesisMetrics(
                synthesisMs = System.currentTimeMillis() - t0,
                cacheHit = false,
                streaming = false,
                audioMs = audio.samples.size * 1000L / sr,
                samples = audio.samples.size,
                chunkCount = 1L,
            )
            // Checked after synthesis, so a stopped job's audio is already cached when caching is
            // on. Only playback is skipped.
            val suppressed = isPlaybackSuppressed()
            TtsTelemetry.logSynthesisResult(
                source, "success", if (cacheHit) "cache_hit" else "synthesized", text, lang, modelId,
                cacheEnabled = cacheEnabled, cacheHit = cacheHit, streamed = false, synthesisMs = metrics.synthesisMs,
                audioMs = metrics.audioMs, samples = metrics.samples, chunkCount = metrics.chunkCount,
                playbackSuppressed = suppressed,
            )
            // These two callbacks run on the IO thread before playback. The start and completion
            // notices are switched to the main thread.
            onSynthesisMetrics?.invoke(metrics)
            onSynthesisComplete?.invoke()
            if (suppressed) {
                withContext(Dispatchers.Main) { notifyBatchComplete(onComplete) }
                return
            }
            lastPlaybackWasStreaming = false
            lastUnderrunCount = -1
            withContext(Dispatchers.Main) { notifyBatchStart(onStart) }
            audioPlayer.play(audio.samples.toFloatArray(), sr) {
                scope.launch(Dispatchers.Main) { notifyBatchFinished(onComplete) }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown, so a stopped job reports neither failure nor completion.
            // The finally block still runs.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Log.e(TAG, "speakBatch 失败", e)
            TtsTelemetry.logSynthesisResult(source, "failed", "native_exception:${e.javaClass.simpleName}", text, lang, modelId, streamed = false)
            withContext(Dispatchers.Main) { notifyBatchJobComplete(onComplete) }
        } finally {
            if (activeSpeakJob === thisJob) activeSpeakJob = null
            if (playbackSuppressedJob === thisJob) playbackSuppressedJob = null
        }
    }

    /**
     * Stops what is playing. A synthesis already inside native code cannot be interrupted, so its
     * job is marked suppressed: it finishes into the cache without playing.
     */
    fun stop() {
        // Marking the job before cancelling it lets a job still inside native synthesis skip
        // playback when it returns. stopPlayback halts any audio already playing.
        val job = activeSpeakJob
        playbackSuppressedJob = job
        job?.cancel()
        audioPlayer.stopPlayback()
    }

    fun clearCache() {
        audioCache.clear()
    }

    /**
     * Order: stop current speech, shut down the player, cancel the scope, then close every engine.
     * Each close is wrapped in runCatching, so one failure does not leave the rest open. Last, the
     * loaded model is forgotten.
     */
    fun release() {
        stop()
        audioPlayer.shutdown()
        scope.cancel()
        engines.values.forEach { runCatching { it.close() } }
        engines.clear()
        loadedLang = null
        loadedModelId = null
    }

    companion object {
        private const val TAG = "TTSService"
    }
}
