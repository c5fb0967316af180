/*
 * Runs one model initialization attempt and handles the outcome in one of three ways. On success
 * it marks the shared bootstrap state as initialized and posts a ready toast. If the download was
 * interrupted in a recoverable way, it re-plans the download through auto-resume and may ask for
 * confirmation again. Any other failure posts an error toast. The shared initInFlight flag is
 * cleared by the finally block on every exit, so a new attempt can be started afterwards.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.PendingDownloadPolicy
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.appContext
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.hasActiveNetwork
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.initInFlight
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.initialized
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.isOnWifi
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.mainHandler
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.recoverablePolicyAfterPause
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.requestDownloadPrompt
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.scheduleAutoResume
import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy
import com.preference.driver.tts.sherpaonnx.download.RecoverableDownloadException

internal suspend fun launchInit(
    service: TTSService,
    lang: String,
    modelId: String,
    policy: NetworkPolicy,
    feedbackCtx: Context?,
) {
    try {
        service.initOrThrow(lang, modelId, policy)
        Log.i("DriverTtsBootstrap", "preload 完成 lang=$lang modelId=$modelId ok=true")
        // Set only after initOrThrow returns normally, so every failing path leaves initialized
        // unchanged.
        initialized = true
        TtsTelemetry.logInstallStatus(lang, modelId, "ready")
        // With a null feedbackCtx (a silent preload) no toast appears. Otherwise the toast is
        // posted through mainHandler rather than shown here, because this suspend function may be
        // running off the UI thread.
        feedbackCtx?.let { c ->
            mainHandler.post {
                val t = DownloadTextProvider.getTexts(c)
                Toast.makeText(c, t.readyToast, Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: RecoverableDownloadException) {
        Log.w("DriverTtsBootstrap", "下载被临时网络中断，等待恢复后重试 lang=$lang modelId=$modelId", e)
        // Falls back to appContext. If both are null, the interruption is only logged and nothing
        // is rescheduled.
        val ctx = feedbackCtx ?: appContext
        if (ctx != null) {
            // Cleared here, ahead of the finally block, so scheduleAutoResume and
            // requestDownloadPrompt run while no attempt is marked in flight.
            initInFlight = false
            val hasAnyNetwork = hasActiveNetwork(ctx)
            val onWifi = isOnWifi(ctx)
            // Combines the resume policy carried by the exception with the connectivity as it is
            // right now.
            val effectivePolicy = recoverablePolicyAfterPause(e.resumePolicy, hasAnyNetwork, onWifi)
            // The confirmation dialog is not requested from here; whether to prompt is decided
            // just below.
            scheduleAutoResume(
                ctx = ctx,
                lang = lang,
                modelId = modelId,
                policy = effectivePolicy,
                showConfirmImmediately = false,
            )
            // Only mobile data is left after a WiFi download broke off: ask the user again.
            val shouldPrompt =
                effectivePolicy == PendingDownloadPolicy.ANY_AFTER_USER_CONFIRM &&
                    hasAnyNetwork && !onWifi
            if (shouldPrompt) {
                Log.w("DriverTtsBootstrap", "WiFi 下载中断后当前仅移动网络可用，回到下载确认 lang=$lang modelId=$modelId")
                requestDownloadPrompt(
                    appContext = ctx.applicationContext,
                    lang = lang,
                    modelId = modelId,
                    reason = "recoverable download",
                )
            }
        }
    } catch (e: Throwable) {
        // Covers every other failure, including errors that are not exceptions.
        Log.e("DriverTtsBootstrap", "preload init 异常", e)
        feedbackCtx?.let { c ->
            mainHandler.post {
                val t = DownloadTextProvider.getTexts(c)
                Toast.makeText(
                    c,
                    "${t.failToastPrefix}: ${e.message ?: e.javaClass.simpleName}",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    } finally {
        // Runs after success and after both catch branches alike.
        initInFlight = false
    }
}
