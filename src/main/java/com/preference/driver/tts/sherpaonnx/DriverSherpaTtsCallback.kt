/*
 * Listener for the Sherpa text-to-speech engine covering state changes, model download, readiness,
 * synthesis, playback and errors; every method is open with an empty body, so a subclass overrides
 * only the events it needs.
 */
package com.preference.driver.tts.sherpaonnx

abstract class DriverSherpaTtsCallback {

    open fun onStateChanged(state: DriverSherpaTtsState) {}

    open fun onDownloadRequired(
        lang: String,
        modelId: String,
        estimatedBytes: Long,
        cellularConfirmationRequired: Boolean,
    ) {
    }

    open fun onDownloadProgress(
        fileName: String,
        bytesDownloaded: Long,
        totalBytes: Long,
        phase: String,
        percent: Int,
    ) {
    }

    open fun onReady(lang: String, modelId: String) {}

    open fun onPlaybackStart(taskId: String?) {}

    open fun onSynthesisComplete(taskId: String?, metrics: TtsSynthesisMetrics) {}

    open fun onPlaybackTerminal(result: TtsPlaybackTerminalResult) {}

    open fun onPlaybackComplete(taskId: String?) {}

    open fun onError(error: DriverSherpaTtsError) {}
}
