package com.preference.driver.tts.sherpaonnx

import uniffi.tts_core.TtsPlaybackTask

/**
 * Tells the queue that synthesis of [task] has completed.
 */
class SynthesisCompletedTask(
    private val task: TtsPlaybackTask,
    private val controller: TtsPlaybackQueueController
) {
    suspend fun run() {
        // Synthesis completion; playback completion is reported separately by StartCompletedTask.
        controller.execute(controller.queue.onTaskSynthesisCompleted(task.taskId), "after synthesis completed ${task.taskId}")
    }
}
