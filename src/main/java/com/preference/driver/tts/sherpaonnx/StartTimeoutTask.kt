package com.preference.driver.tts.sherpaonnx

import kotlinx.coroutines.delay

/**
 * Waits [startTimeoutMs] and then reports a start timeout for [taskId] to the controller.
 */
class StartTimeoutTask(
    private val taskId: String,
    private val startTimeoutMs: Long,
    private val controller: TtsPlaybackQueueController
) {
    /**
     * The delay is cancellable, so cancelling this coroutine in time suppresses the timeout
     * report.
     */
    suspend fun run() {
        delay(startTimeoutMs)
        controller.handleStartTimeout(taskId)
    }
}
