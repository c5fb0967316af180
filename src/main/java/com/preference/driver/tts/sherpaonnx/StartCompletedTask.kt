package com.preference.driver.tts.sherpaonnx

import uniffi.tts_core.TtsPlaybackTask

/**
 * Tells the queue that playback of [task] has completed.
 */
class StartCompletedTask(
    private val task: TtsPlaybackTask,
    private val controller: TtsPlaybackQueueController
) {
    suspend fun run() {
        // Playback completion; synthesis completion is reported separately by
        // SynthesisCompletedTask.
        controller.execute(controller.queue.onTaskCompleted(task.taskId), "after completed ${task.taskId}")
    }
}
