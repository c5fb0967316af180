/*
 * Before anything reaches the queue, run checks the controller's dedupe map. A duplicate is logged
 * as dropped, runs onComplete and gets an immediate DROPPED terminal. Otherwise run fills the
 * controller's per-task maps (lifecycle, dedupe ownership, cache flag, optional model id and
 * source, text, callbacks), arms the start timeout, and only then submits the task to the queue.
 */
package com.preference.driver.tts.sherpaonnx

import uniffi.tts_core.TtsPlaybackPriority
import uniffi.tts_core.TtsPlaybackTask

/**
 * Registers a playback task with the controller and submits it to the queue.
 * A task whose dedupe key already belongs to an active task is dropped instead.
 */
class SpeakTask(
    private val taskId: String,
    private val task: TtsPlaybackTask,
    private val text: String,
    private val source: String?,
    private val expectedModelId: String?,
    private val dedupeKey: String?,
    private val priority: TtsPlaybackPriority,
    private val cacheEnabled: Boolean,
    private val forceBatch: Boolean,
    private val callbacks: TtsPlaybackQueueController.TtsPlaybackCallbacks,
    private val startTimeoutMs: Long,
    private val controller: TtsPlaybackQueueController,
    private val onComplete: (() -> Unit)?,
    private val onTerminal: (TtsPlaybackTerminalResult) -> Unit
) {
    suspend fun run() {
        // A null or blank key disables dedupe, so "  " behaves like null.
        val key = dedupeKey?.takeIf { it.isNotBlank() }
        val activeTaskId = key?.let { controller.activeTaskByDedupeKey[it] }
        if (activeTaskId != null) {
            TtsTelemetry.logSynthesisResult(
                source = source,
                status = "dropped",
                reason = "duplicate_active",
                text = text,
                priority = priority.name,
                forceBatch = forceBatch,
                cacheEnabled = cacheEnabled
            )
            // onComplete runs before the terminal result is emitted, and the queue is never
            // touched for a dropped task.
            onComplete?.invoke()
            controller.emitImmediateTerminal(
                taskId = taskId,
                state = TtsPlaybackTerminalStatus.DROPPED,
                reason = "duplicate_active",
                source = source,
                text = text,
                onTerminal = onTerminal
            )
            return
        }
        controller.taskLifecycle[taskId] = TtsPlaybackQueueController.PlaybackLifecycle.SUBMITTED
        if (key != null) {
            controller.taskDedupeKey[taskId] = key
            // This task now owns the key, so later tasks with the same key are dropped while this
            // entry remains.
            controller.activeTaskByDedupeKey[key] = taskId
        }
        controller.taskCacheEnabled[taskId] = cacheEnabled
        // Model id and source are stored only when non-null, so a missing entry means none was
        // given.
        expectedModelId?.let { controller.taskExpectedModelId[taskId] = it }
        source?.let { controller.taskSource[taskId] = it }
        controller.taskText[taskId] = text
        controller.taskCallbacks[taskId] = callbacks
        // The timeout is armed before submission, so it is already pending when the queue's
        // actions run.
        controller.scheduleStartTimeout(taskId, startTimeoutMs)

        controller.execute(controller.queue.submitTask(task), "after submit $taskId")
    }
}
