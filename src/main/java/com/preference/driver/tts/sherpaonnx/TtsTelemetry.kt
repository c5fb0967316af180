/*
 * Builds event payloads for TTS install and synthesis results and passes them to a DevTraceLogger
 * set through setLogger; until one is set, events are dropped. logSynthesisResult derives bucketed
 * text length and latency, plus a model load status and reason, from the free-form reason string.
 * It then adds each optional field only when it is non-null. Both public logging methods send
 * under the same event name, and logger exceptions go to the Android log instead of reaching the
 * caller.
 */
package com.preference.driver.tts.sherpaonnx

import android.util.Log

/**
 * debug dev trace：通过 DevTraceLogger 记录 TTS 合成相关事件，
 * 未设置 logger 时直接跳过。
 */
internal object TtsTelemetry {

    private const val SUCC =
        "dcs_driver_tts_synthesis_result"

    /**
     * Volatile so a logger set on one thread is seen by threads calling trackEvent.
     */
    @Volatile
    private var logger: DevTraceLogger? = null

    /**
     * Matches the same reasons as the first five branches of modelLoadReason, so status "failure"
     * always pairs with a specific failure reason.
     */
    private fun isFailureReason(reason: String): Boolean {
        return reason.contains("model_not_ready")
            || reason == "sherpa_not_installed"
            || reason.startsWith("sherpa_service_exception")
            || reason == "model_mismatch"
            || reason == "engine_missing"
    }

    private fun modelLoadReason(
        reason: String,
        lang: String?,
        modelId: String?,
    ): String {
        // Failure reasons are checked before lang and modelId, so reason "x_model_not_ready" with
        // both ids set still yields "model_not_ready", not "loaded".
        return when {
            reason.contains("model_not_ready") -> "model_not_ready"
            reason == "sherpa_not_installed" -> "sherpa_not_installed"
            reason.startsWith("sherpa_service_exception") -> "sherpa_service_exception"
            reason == "model_mismatch" -> "model_mismatch"
            reason == "engine_missing" -> "engine_missing"
            !lang.isNullOrBlank() && !modelId.isNullOrBlank() -> "loaded"
            else -> "unknown"
        }
    }

    private fun modelLoadStatus(
        reason: String,
        lang: String?,
        modelId: String?,
    ): String {
        return when {
            isFailureReason(reason) -> "failure"
            !lang.isNullOrBlank() && !modelId.isNullOrBlank() -> "success"
            else -> "unknown"
        }
    }

    /**
     * Trims the value, maps null or blank to "unknown", and caps the length at 64 characters.
     */
    private fun normalizeSource(source: String?): String {
        val normalized = source?.trim().orEmpty()
        return normalized.ifEmpty { "unknown" }.take(64)
    }

    private fun synthesisLatencyBucket(
        synthesisMs: Long,
        cacheHit: Boolean,
    ): String {
        // A negative value, which logSynthesisResult passes when synthesisMs is null, is checked
        // before cacheHit, so a cache hit without timing reads "not_available"; otherwise 250 ms
        // gives "101-300".
        return when {
            synthesisMs < 0L -> "not_available"
            cacheHit -> "cache"
            synthesisMs <= 100L -> "0-100"
            synthesisMs <= 300L -> "101-300"
            synthesisMs <= 500L -> "301-500"
            synthesisMs <= 1_000L -> "501-1000"
            synthesisMs <= 2_000L -> "1001-2000"
            else -> "2000+"
        }
    }

    /**
     * Upper bounds are inclusive: 20 gives "1-20", 21 gives "21-50", and 501 gives "500+".
     */
    private fun textLengthBucket(textLen: Int): String {
        return when {
            textLen <= 0 -> "0"
            textLen <= 20 -> "1-20"
            textLen <= 50 -> "21-50"
            textLen <= 100 -> "51-100"
            textLen <= 200 -> "101-200"
            textLen <= 500 -> "201-500"
            else -> "500+"
        }
    }

    fun trackEvent(
        eventName: String,
        payload: Map<String, Any?>,
    ) {
        val dl =
            logger
                ?: run {
                    "dev trace logger unavailable, skip $eventName: $payload"
                    return
                }
        // runCatching keeps a failing logger from breaking the caller; the failure only becomes a
        // warning.
        runCatching { dl.logDevTrace(eventName, payload) }
            .onFailure { e -> Log.w("DriverTtsTelemetry", "dev trace log failed: $eventName", e) }
    }

    fun logInstallStatus(
        lang: String,
        modelId: String,
        installStatus: String,
    ) {
        trackEvent(
            eventName = SUCC,
            payload =
                linkedMapOf(
                    "installStatus" to installStatus,
                    "lang" to lang,
                    "modelId" to modelId,
                ),
        )
    }

    fun logSynthesisResult(
        source: String?,
        status: String,
        reason: String,
        text: String,
        lang: String? = null,
        modelId: String? = null,
        priority: String? = null,
        forceBatch: Boolean? = null,
        cacheEnabled: Boolean? = null,
        cacheHit: Boolean? = null,
        streamed: Boolean? = null,
        replaced: Boolean? = null,
        synthesisMs: Long? = null,
        audioMs: Long? = null,
        samples: Int? = null,
        chunkCount: Long? = null,
        playbackSuppressed: Boolean? = null,
        warmup: Boolean = false,
    ) {
        // Counts non-whitespace characters, so "你好 world" gives 7, while the full raw text is
        // still sent.
        val textLen = text.count { !it.isWhitespace() }
        val payload =
            linkedMapOf<String, Any?>(
                "source" to normalizeSource(source),
                "warmup" to if (warmup) "yes" else "no",
                "status" to status,
                "reason" to reason,
                "text" to text,
                "textLen" to textLen,
                "textLenBucket" to textLengthBucket(textLen),
                "modelLoadStatus" to modelLoadStatus(reason, lang, modelId),
                "modelLoadReason" to modelLoadReason(reason, lang, modelId),
            )
        lang?.let { payload["lang"] = it }
        modelId?.let { payload["modelId"] = it }
        priority?.let { payload["priority"] = it }
        forceBatch?.let { payload["forceBatch"] = it }
        cacheEnabled?.let { payload["cacheEnabled"] = it }
        cacheHit?.let { payload["cacheHit"] = it }
        // The streamed argument is stored under the key "streaming".
        streamed?.let { payload["streaming"] = it }
        replaced?.let { payload["replaced"] = it }
        // synthesisMs is always present in the payload, as -1 when unknown, unlike the other
        // optional numbers.
        val safeSynthesisMs = synthesisMs ?: -1L
        payload["synthesisMs"] = safeSynthesisMs
        // Only an explicit true counts as a cache hit; null is treated as false.
        payload["synthesisMsBucket"] =
            synthesisLatencyBucket(safeSynthesisMs, cacheHit == true)
        audioMs?.let { payload["audioMs"] = it }
        samples?.let { payload["samples"] = it }
        chunkCount?.let { payload["chunkCount"] = it }
        playbackSuppressed?.let { payload["playbackSuppressed"] = it }
        trackEvent(eventName = SUCC, payload = payload)
    }

    fun setLogger(logger: DevTraceLogger?) {
        this.logger = logger
    }
}
