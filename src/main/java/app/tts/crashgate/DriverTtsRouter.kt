package app.tts.crashgate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.preference.driver.DriverApplication
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap
import com.preference.driver.tts.sherpaonnx.TtsPlaybackTerminalStatus
import com.preference.driver.tts.sherpaonnx.TtsPlaybackTerminalResult
import com.preference.driver.tts.sherpaonnx.TtsSynthesisMetrics
import ctrip.common.MainApplication
import ctrip.foundation.util.UBTLogUtil
import driver.app.common.MediaPlayerHelper
import tts.LegacyTtsPlayer
import uniffi.tts_core.TtsPlaybackPriority

/**
 * TTS 路由层
 *
 * 主通道为 Sherpa-ONNX，不可用时降级到传统本地 TTS，统一埋点在此层收敛。
 */
object DriverTtsRouter {
    private val mainHandler = Handler(Looper.getMainLooper())

    data class SherpaModelState(
        val lang: String? = null,
        val modelId: String? = null,
        val unavailableReason: String? = null
    )


    @JvmStatic
    fun beginCall() {
        // The flag is set before the queue is cleared, so a speak request arriving in between is
        // skipped rather than enqueued.
        DriverApplication.isCalling = true
        stopPlayback()
    }

    @JvmStatic
    fun endCall() {
        DriverApplication.isCalling = false
    }

    private fun speakLegacyFallback(text: String, source: String, reason: String) {
        if (!DriverApplication.isSherpaTtsFallbackEnabled()) {
            logTtsBucket(source, "skipped", "fallback_disabled:$reason", text, null, null, null)
            return
        }

        try {
            logTtsBucket(source, "success", "legacy_speak_enter:$reason", text, null, null, null)
            LegacyTtsPlayer.getInstance().speak(text)
        } catch (t: Throwable) {
            logTtsBucket(source, "failed", "legacy_exception:${t.javaClass.simpleName}", text, null, null, null)
            Log.e("DriverTtsRouter", "legacy play failed source=$source reason=${t.javaClass.simpleName}", t)
        }
    }

    private fun isPrivacyAccepted(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("CRNBridge", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("kDriver_Agreement_Accept", false)
    }

    private fun currentModelState(): SherpaModelState {
        // A throwing service lookup becomes an unavailable reason, so the caller falls back
        // instead of failing.
        val service = try {
            DriverTtsBootstrap.getService()
        } catch (t: Throwable) {
            return SherpaModelState(unavailableReason = "sherpa_service_exception:${t.javaClass.simpleName}")
        }
        if (service == null) {
            return SherpaModelState(unavailableReason = "sherpa_not_installed")
        }

        val lang = service.getLoadedLang()
        val modelId = service.getLoadedModelId()
        // Both values are passed to Sherpa, so an empty lang or modelId counts as not ready.
        if (modelId.isNullOrEmpty() || lang.isNullOrEmpty()) {
            return SherpaModelState(unavailableReason = "sherpa_model_not_ready")
        }
        return SherpaModelState(lang = lang, modelId = modelId)
    }

    private fun reportSkipped(source: String, reason: String, text: String) {
        val state = currentModelState()
        logTtsBucket(source, "skipped", reason, text, state.lang, state.modelId, null)
    }

    @JvmStatic
    fun speak(context: Context?, text: String?, source: String) {
        speakWithCache(context, text, source)
    }

    @JvmStatic
    @JvmOverloads
    fun speakWithCache(context: Context?, text: String?, source: String = "business", cacheEnabled: Boolean = true) {
        val safeText = text.orEmpty()
        val appContext = context ?: DriverApplication.getContext() ?: MainApplication.getInstance()
        val safeContext = appContext?.applicationContext

        if (TextUtils.isEmpty(safeText)) {
            reportSkipped(source, "empty_text", safeText)
            return
        }

        if (MediaPlayerHelper.isPlaying) {
            reportSkipped(source, "media_playing", safeText)
            return
        }

        // While a call is active, queued Sherpa audio is also cleared, and the request is only
        // reported, with no legacy fallback.
        if (DriverApplication.isCalling) {
            stopPlayback()
            reportSkipped(source, "calling", safeText)
            return
        }

        // Without a context the privacy check and Sherpa both need it, so only the legacy player
        // can be tried.
        if (safeContext == null) {
            speakLegacyFallback(safeText, source, "context_unavailable")
            return
        }

        // Without privacy consent neither Sherpa nor the legacy player is used.
        if (!isPrivacyAccepted(safeContext)) {
            reportSkipped(source, "privacy_not_accepted", safeText)
            return
        }

        val modelState = currentModelState()
        // This return exits speakWithCache, so a missing service or model always goes to the
        // legacy player and never reaches Sherpa.
        modelState.unavailableReason?.let { reason ->
            speakLegacyFallback(safeText, source, reason)
            return
        }

        try {
            logTtsBucket(source, "success", "sherpa_speak_enter", safeText, modelState.lang, modelState.modelId, cacheEnabled)
            DriverTtsBootstrap.speakBatchWithQueue(
                context = safeContext,
                text = safeText,
                priority = TtsPlaybackPriority.DROP_IF_BUSY,
                volume = 1.0f,
                payloadSeq = 0,
                deleteAfterSpeak = false,
                cacheEnabled = cacheEnabled,
                lang = modelState.lang,
                modelId = modelState.modelId,
                allowProviderFallback = false,
                source = source,
                startedCallback = { _ ->
                    // 开始回调无需处理
                },
                playbackStartEventCallback = {
                    logSherpaSpeak(source, cacheEnabled, safeText)
                },
                synthesisMetricsCallback = { metrics ->
                    logSynthesisMetrics(source, safeText, metrics)
                },
                requestId = cacheKey(source, safeText),
                playbackStartTimeoutMs = 5_000L,
                terminalCallback = { result ->
                    onTerminal(source, safeText, result)
                }
            )
        } catch (t: Throwable) {
            // Any exception while enqueueing falls back to legacy, after the Sherpa entry has
            // already been logged.
            speakLegacyFallback(safeText, source, "sherpa_exception:${t.javaClass.simpleName}")
        }
    }

    private fun logSherpaSpeak(source: String, cacheEnabled: Boolean, text: String) {
    }

    private fun logSynthesisMetrics(source: String, text: String, metrics: TtsSynthesisMetrics) {
    }

    private fun onTerminal(source: String, text: String, result: TtsPlaybackTerminalResult) {
        // Only a start timeout triggers the legacy fallback; every other terminal status ends here
        // with nothing more done.
        if (result.status == TtsPlaybackTerminalStatus.TIMEOUT) {
            // Posting to the main looper makes the legacy fallback run on the main thread,
            // whatever thread delivers the terminal callback.
            mainHandler.post { onStartTimeout(text, source) }
        }
    }

    private fun onStartTimeout(text: String, source: String) {
        speakLegacyFallback(text, source, "sherpa_start_timeout")
    }

    @JvmStatic
    fun stopPlayback() {
        try {
            DriverTtsBootstrap.clearPlaybackQueue()
        } catch (t: Throwable) {
            Log.w("DriverTtsRouter", "stop sherpa failed: ${t.javaClass.simpleName}")
        }
    }

    private fun logTtsBucket(
        source: String,
        status: String,
        reason: String,
        text: String,
        lang: String?,
        modelId: String?,
        cacheEnabled: Boolean? = null
    ) {
        // Reporting failures are swallowed so logging can never interrupt playback or fallback.
        try {
            val safeText = text
            // 只统计非空白字符
            val safeLength = safeText.count { !it.isWhitespace() }
            val fields = HashMap<String, String>()
            fields["source"] = source
            fields["status"] = status
            fields["reason"] = reason
            fields["textLen"] = safeLength.toString()
            fields["textLenBucket"] = bucketLength(safeLength)
            if (lang != null) {
                fields["lang"] = lang
            }
            if (modelId != null) {
                fields["modelId"] = modelId
            }
            if (cacheEnabled != null) {
                fields["cacheEnabled"] = cacheEnabled.toString()
            }
            UBTLogUtil.logDevTrace("dcs_driver_tts_bucket", fields)
        } catch (t: Throwable) {
            Log.w("DriverTtsRouter", "report tts bucket failed: ${t.javaClass.simpleName}")
        }
    }

    /**
     * Upper bounds are inclusive: 20 gives "1-20", 21 gives "21-50", and 501 gives "500+".
     */
    private fun bucketLength(len: Int): String = when {
        len <= 0 -> "0"
        len <= 20 -> "1-20"
        len <= 50 -> "21-50"
        len <= 100 -> "51-100"
        len <= 200 -> "101-200"
        len <= 500 -> "201-500"
        else -> "500+"
    }

    /**
     * 生成包含 source 的 cache key。
     */
    private fun cacheKey(source: String, text: String): String {
        // The NUL separator keeps source and text apart, so source "ab" with text "c" and source
        // "a" with text "bc" give different keys.
        return "$source\u0000$text"
    }
}
