/*
 * Runs one streaming text-to-speech request. It finds the loaded engine and serves stored audio
 * when the cache has it; otherwise it synthesizes clause by clause into a live playback session
 * and keeps every sample for the cache. Native synthesis goes through the service's shared mutex,
 * and the cache is checked again once the lock is held, so a request that waited behind an
 * identical one plays the stored result. The handled flag records whether some playback path has
 * taken over delivering onComplete. The finally block posts onComplete only when none has and the
 * job is not cancelled, then clears service job references that point at this job.
 */
package com.preference.driver.tts.sherpaonnx

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import uniffi.tts_core.AudioData
import uniffi.tts_core.ttsSplitClauses
import uniffi.tts_core.ttsStreamingTextLen

/**
 * Holds one request's parameters and callbacks. onStart and onComplete are posted to Main through
 * service.scope, while onSynthesisMetrics and onSynthesisComplete are called directly on the
 * coroutine running speak.
 */
internal class SpeakStreamingJob(
    private val service: TTSService,
    private val lang: String,
    private val modelId: String,
    private val text: String,
    private val speed: Float,
    private val speakerId: Int,
    private val source: String,
    private val onSynthesisMetrics: ((TtsSynthesisMetrics) -> Unit)?,
    private val onSynthesisComplete: (() -> Unit)?,
    private val onComplete: (() -> Unit)?,
    private val onStart: (() -> Unit)?,
) {
    /**
     * Becomes true once a stream session, a cached play, or a suppressed cache completion owns
     * onComplete, so the finally block does not fire it a second time.
     */
    private var handled = false

    /**
     * The scope argument is read only in finally, to find the current Job for the cancellation
     * check and the service job bookkeeping.
     */
    suspend fun speak(scope: CoroutineScope) {
        try {
            // When the engine is missing, the method logs and returns; handled is still false, so
            // finally posts onComplete unless the job was cancelled.
            val engine = service.engines[service.engineKey(lang, modelId)] ?: run {
                Log.e("TTSService", "$lang/$modelId 引擎未加载")
                TtsTelemetry.logSynthesisResult(
                    source = source,
                    status = "failed",
                    reason = "engine_missing",
                    lang = lang,
                    modelId = modelId,
                    text = text,
                    replaced = false,
                    cacheEnabled = service.cacheEnabled,
                    streamed = true,
                )
                return
            }
            val resolvedCacheLang = service.cacheLang(lang, modelId)
            // The key combines the resolved cache language, text, speed and speaker id, so
            // changing any of them misses entries stored under the old values.
            val cacheKey = service.cacheKey(resolvedCacheLang, text, speed, speakerId)
            if (service.cacheEnabled) {
                val cached = service.audioCache.get(resolvedCacheLang, cacheKey)
                if (cached != null) {
                    playCached(cached, "[stream] 命中缓存 key=$resolvedCacheLang，走批式播放")
                    return
                }
            }

            // isLocked is only a snapshot used for the warning; the real wait happens in withLock
            // below.
            if (service.nativeSynthesisMutex.isLocked) {
                Log.w("TTSService", "[stream] native busy, waiting for previous synthesis to return")
            }
            // Declared outside the lock so a hit found under the lock can be played after the
            // mutex is released, keeping cached playback from blocking other native synthesis.
            var cachedAfterWait: AudioData? = null
            service.nativeSynthesisMutex.withLock {
                // While this request waited, another one for the same key may have filled the
                // cache, so it is checked again before doing native work.
                cachedAfterWait = if (service.cacheEnabled) service.audioCache.get(resolvedCacheLang, cacheKey) else null
                if (cachedAfterWait != null) {
                    return@withLock
                }

                // 在调用 native 之前才创建 session
                val sr = engine.sampleRate().toInt()
                // Start-of-latency and wall-time figures are both measured from here, just before
                // the session opens.
                val t0 = System.currentTimeMillis()
                val session = service.audioPlayer.startStream(
                    sampleRate = sr,
                    minPreBufferMs = service.minPreBufferMs,
                    safetyFactorX100 = service.safetyFactorX100,
                    onPlayStart = {
                        val latencyMs = System.currentTimeMillis() - t0
                        Log.d("TTSService", "[stream] 起播时延(到可听音频): ${latencyMs}ms")
                        service.scope.launch(Dispatchers.Main) { onStart?.invoke() }
                    },
                    onComplete = { underruns ->
                        service.lastUnderrunCount = underruns
                        service.scope.launch(Dispatchers.Main) { onComplete?.invoke() }
                    }
                )
                // From here the session's own onComplete callback delivers onComplete, so later
                // failures end the session instead of letting finally post onComplete again.
                handled = true

                // Shared with StreamChunkListener. Afterwards its size gives the sample count and
                // duration, and its contents become the cache entry.
                val pcm = ArrayList<Float>()
                val chunkProgress = ThrottledProgress(
                    tag = "TTSService",
                    label = "[stream] synth chunks",
                    minPercentStep = 10,
                    minIntervalMs = 1000L,
                )
                val clauseSegments = ttsSplitClauses(text, lang)
                // Counts non-blank clauses, with a minimum of one. Three clauses with one blank
                // give 2, and all-blank text gives 1, which keeps the progress total above zero.
                val estimatedChunks = clauseSegments
                    .count { segment -> segment.isNotBlank() }
                    .coerceAtLeast(1)
                chunkProgress.update(
                    done = 0L,
                    total = estimatedChunks.toLong(),
                    suffix = "len=${ttsStreamingTextLen(text)} lang=$lang",
                    force = true,
                )

                val cb = StreamChunkListener(
                    session = session,
                    service = service,
                    pcm = pcm,
                    sr = sr,
                    chunkProgress = chunkProgress,
                    estimatedChunks = estimatedChunks,
                )
                try {
                    engine.synthesizeStreaming(
                        text = text,
                        lang = lang,
                        speakerId = speakerId,
                        speed = speed,
                        clausePauseMs = service.pauseMs.coerceIn(0, 2000).toUInt(),
                        targetRms = service.targetRms,
                        minGain = 0.8f,
                        maxGain = 3.0f,
                        fadeInMs = service.fadeInMs.coerceIn(0, 300).toUInt(),
                        callback = cb,
                    )
                } catch (e: CancellationException) {
                    // Rethrown untouched, so the outer handler logs it as cancelled rather than as
                    // a native failure.
                    throw e
                } catch (e: Exception) {
                    // The session owns onComplete, so it is ended before the failure propagates.
                    session.endOfStream()
                    throw e
                }
                val totalMs = System.currentTimeMillis() - t0
                val synthMs = cb.synthMs
                // Wall time that was not spent inside synthesis, floored at zero. For example,
                // wall 1800 ms and synth 1200 ms give 600.
                val playbackWaitMs = (totalMs - synthMs).coerceAtLeast(0L)
                // Long arithmetic avoids Int overflow. For example, 48000 samples at 24000 Hz give
                // 2000 ms, and -1 marks that no audio was produced.
                val audioMs = if (pcm.isEmpty()) -1L else (pcm.size * 1000L) / sr
                Log.d(
                    "TTSService",
                    "[stream] PCM 推送完毕: wall=${totalMs}ms synth=${synthMs}ms 等播放=${playbackWaitMs}ms samples=${pcm.size} audio=${audioMs}ms"
                )
                chunkProgress.update(
                    done = cb.chunkCount,
                    total = estimatedChunks.toLong(),
                    suffix = "wall=${totalMs}ms synth=${synthMs}ms audio=${audioMs}ms samples=${pcm.size}",
                    force = true,
                )
                // Empty results are never cached, so a later request synthesizes again.
                if (service.cacheEnabled && pcm.isNotEmpty()) {
                    service.audioCache.put(resolvedCacheLang, cacheKey, AudioData(pcm, sr.toUInt()))
                }
                val metrics = TtsSynthesisMetrics(
                    synthesisMs = synthMs,
                    cacheHit = false,
                    streaming = true,
                    audioMs = audioMs,
                    samples = pcm.size,
                    chunkCount = cb.chunkCount,
                )
                // When playback is suppressed, onComplete is posted here directly and endOfStream
                // below is skipped.
                val playbackSuppressed = service.isPlaybackSuppressed()
                if (playbackSuppressed) {
                    service.scope.launch(Dispatchers.Main) { onComplete?.invoke() }
                }
                TtsTelemetry.logSynthesisResult(
                    source = source,
                    status = "success",
                    reason = "synthesized",
                    lang = lang,
                    modelId = modelId,
                    text = text,
                    replaced = false,
                    cacheEnabled = service.cacheEnabled,
                    cacheHit = false,
                    streamed = true,
                    synthesisMs = metrics.synthesisMs,
                    audioMs = metrics.audioMs,
                    samples = metrics.samples.toInt(),
                    chunkCount = metrics.chunkCount,
                    playbackSuppressed = playbackSuppressed,
                )
                // Both callbacks run while the native mutex is still held.
                onSynthesisMetrics?.invoke(metrics)
                onSynthesisComplete?.invoke()

                if (!playbackSuppressed) {
                    session.endOfStream()
                }
            }
            // Copied into a val so the null check can smart-cast a var that the lock lambda
            // assigns.
            val cachedAfterLock = cachedAfterWait
            if (cachedAfterLock != null) {
                playCached(cachedAfterLock, "[stream] 等待前序合成后命中缓存 key=$resolvedCacheLang，走批式播放")
                return
            }
        } catch (e: CancellationException) {
            // Cancellation is logged and swallowed here, so speak returns normally to its caller.
            TtsTelemetry.logSynthesisResult(
                source = source,
                status = "cancelled",
                reason = "cancelled",
                lang = lang,
                modelId = modelId,
                text = text,
                replaced = false,
                cacheEnabled = service.cacheEnabled,
                streamed = true,
            )
        } catch (e: Exception) {
            Log.e("TTSService", "speakStreaming 失败", e)
            TtsTelemetry.logSynthesisResult(
                source = source,
                status = "failed",
                reason = "native_exception:${e.javaClass.simpleName}",
                lang = lang,
                modelId = modelId,
                text = text,
                replaced = false,
                cacheEnabled = service.cacheEnabled,
                streamed = true,
            )
        } finally {
            if (!handled) {
                // A cancelled job gets no onComplete; every other unhandled exit (missing engine,
                // failure before the session opened) still notifies the caller.
                val currentJob = scope.coroutineContext[Job]
                if (currentJob?.isCancelled != true) {
                    service.scope.launch(Dispatchers.Main) { onComplete?.invoke() }
                }
            }
            val ctx = scope.coroutineContext[Job]
            // Identity checks ensure only references to this job are cleared, leaving a newer
            // job's registration untouched.
            if (service.activeSpeakJob === ctx) service.activeSpeakJob = null
            if (service.playbackSuppressedJob === ctx) service.playbackSuppressedJob = null
        }
    }

    /**
     * Plays cached audio in one batch instead of streaming it, and reports the same metrics and
     * telemetry as a synthesized result.
     */
    private suspend fun playCached(cached: AudioData, logMessage: String) {
        Log.d("TTSService", logMessage)
        // The batch path sets lastPlaybackWasStreaming to false.
        service.lastPlaybackWasStreaming = false
        val playbackSuppressed = service.isPlaybackSuppressed()
        if (playbackSuppressed) {
            // 标记 handled，finally 中不再重复触发 onComplete
            handled = true
            service.scope.launch(Dispatchers.Main) { onComplete?.invoke() }
        }
        val cacheMetrics = service.toCacheMetrics(cached)
        TtsTelemetry.logSynthesisResult(
            source = source,
            status = "success",
            reason = "cache_hit",
            lang = lang,
            modelId = modelId,
            text = text,
            replaced = false,
            cacheEnabled = service.cacheEnabled,
            cacheHit = true,
            streamed = false,
            synthesisMs = cacheMetrics.synthesisMs,
            audioMs = cacheMetrics.audioMs,
            samples = cacheMetrics.samples.toInt(),
            chunkCount = cacheMetrics.chunkCount,
            playbackSuppressed = playbackSuppressed,
        )
        onSynthesisMetrics?.invoke(cacheMetrics)
        onSynthesisComplete?.invoke()
        if (!playbackSuppressed) {
            // Waits for onStart to run on Main before playback begins.
            withContext(Dispatchers.Main) { onStart?.invoke() }
            handled = true
            // Batch playback has no underrun count, so -1 is stored in place of a session figure.
            service.lastUnderrunCount = -1
            // The player's completion lambda posts onComplete, which is why handled is set just
            // before.
            service.audioPlayer.play(cached.samples.toFloatArray(), cached.sampleRate.toInt()) {
                service.scope.launch(Dispatchers.Main) { onComplete?.invoke() }
            }
        }
    }
}
