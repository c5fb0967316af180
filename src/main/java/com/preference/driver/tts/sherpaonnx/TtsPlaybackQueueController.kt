/*
 * Carries out the native playback queue's decisions against the TTS service. speak submits a task,
 * the queue answers with lists of commands, and execute turns each command into starting, marking,
 * dropping or stopping a task. Any follow-up commands the queue returns go back through execute.
 * Every launch runs in one coroutine scope backed by a single-thread executor, so the per-task
 * maps are used on that one thread without locks. A task counts as tracked while it has a
 * taskLifecycle entry; finish removes it and every other entry and reports the result, and later
 * events for that id are ignored.
 */
package com.preference.driver.tts.sherpaonnx

import android.util.Log
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import uniffi.tts_core.TtsPlaybackCommand
import uniffi.tts_core.TtsPlaybackPriority
import uniffi.tts_core.TtsPlaybackQueue
import uniffi.tts_core.TtsPlaybackTask

/**
 * Carries out the commands of the native playback queue (start, enqueue, drop, stop) on one
 * thread, and reports one terminal result per task: completed, dropped or start timeout.
 */
class TtsPlaybackQueueController(private val service: TTSService) {

    /**
     * Stage of a tracked task; a finished task has no entry at all rather than an end stage.
     */
    enum class PlaybackLifecycle { SUBMITTED, QUEUED, STARTING, PLAYING }

    class TtsPlaybackCallbacks(
        val onPlaybackStart: (() -> Unit)?,
        val onSynthesisComplete: ((TtsSynthesisMetrics) -> Unit)?,
        val onPlaybackComplete: (() -> Unit)?,
        val onTerminal: (TtsPlaybackTerminalResult) -> Unit,
    )

    /**
     * One named thread, and everything launched on scope runs here in turn, which keeps the plain
     * HashMaps below consistent.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "tts-playback-queue") }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and with it every
     * other task.
     */
    private val scope = CoroutineScope(executor.asCoroutineDispatcher() + SupervisorJob())
    internal val queue = TtsPlaybackQueue()

    // Per-task state, touched only on the queue thread.
    internal val taskLifecycle = HashMap<String, PlaybackLifecycle>()
    /**
     * Task id to its dedupe key; activeTaskByDedupeKey maps the other way, from a key to the task
     * that currently holds it.
     */
    internal val taskDedupeKey = HashMap<String, String>()
    internal val activeTaskByDedupeKey = HashMap<String, String>()
    internal val taskCacheEnabled = HashMap<String, Boolean>()
    internal val taskExpectedModelId = HashMap<String, String>()
    internal val taskSource = HashMap<String, String>()
    internal val taskText = HashMap<String, String>()
    internal val taskCallbacks = HashMap<String, TtsPlaybackCallbacks>()
    /**
     * Pending start-timeout job per task, cancelled once playback starts or the task finishes.
     */
    private val startTimeouts = HashMap<String, Job>()

    /** Submits one text; returns its task id. Results come through the callbacks. */
    fun speak(
        text: String,
        priority: TtsPlaybackPriority,
        speed: Float,
        speakerId: Int,
        forceBatch: Boolean,
        cacheEnabled: Boolean,
        tripId: String,
        dedupeKey: String?,
        startTimeoutMs: Long,
        onPlaybackStart: (() -> Unit)?,
        onSynthesisComplete: ((TtsSynthesisMetrics) -> Unit)?,
        onPlaybackComplete: (() -> Unit)?,
        onPlaybackTerminal: (TtsPlaybackTerminalResult) -> Unit,
        expectedModelId: String? = null,
    ): String {
        // The id exists before any work runs, since the work itself is only queued on the scope.
        val taskId = UUID.randomUUID().toString()
        // The language is read at submit time and is empty when none is loaded; the task is
        // stamped with wall-clock milliseconds as an unsigned value.
        val task = TtsPlaybackTask(
            taskId, text, service.loadedLang.orEmpty(), priority, speed, speakerId, forceBatch,
            System.currentTimeMillis().toULong(),
        )
        val callbacks = TtsPlaybackCallbacks(onPlaybackStart, onSynthesisComplete, onPlaybackComplete, onPlaybackTerminal)
        // The caller gets the id back at once; SpeakTask runs later on the queue thread.
        scope.launch {
            SpeakTask(
                taskId, task, text, tripId, expectedModelId, dedupeKey, priority, cacheEnabled, forceBatch,
                callbacks, startTimeoutMs, this@TtsPlaybackQueueController, null, onPlaybackTerminal,
            ).run()
        }
        return taskId
    }

    /** Drops every waiting task and stops the current one. */
    fun clear() {
        // The queue returns the commands for clearing, and they run through execute like any
        // others.
        scope.launch { execute(queue.clear(), "clear") }
    }

    fun release() {
        // Launched before the shutdown block below, so the clear work is handed to the executor
        // first.
        clear()
        scope.launch {
            queue.close()
            // Cancelling the scope also cancels pending start-timeout jobs; the executor is shut
            // down only after that, from inside the running block.
            scope.cancel()
            executor.shutdown()
        }
    }

    internal fun scheduleStartTimeout(taskId: String, startTimeoutMs: Long) {
        // Zero or a negative value arms no timeout.
        if (startTimeoutMs <= 0L) return
        // The job is kept so that onStart or finish can cancel it.
        startTimeouts[taskId] = scope.launch { StartTimeoutTask(taskId, startTimeoutMs, this@TtsPlaybackQueueController).run() }
    }

    /** A task that has not started playing in time ends as TIMEOUT and leaves the queue. */
    internal suspend fun handleStartTimeout(taskId: String) {
        // The job has fired, so its entry goes whatever happens next.
        startTimeouts.remove(taskId)
        val state = taskLifecycle[taskId] ?: return
        // Already playing: the start timeout no longer applies.
        if (state == PlaybackLifecycle.PLAYING) return
        // Finishing first makes the task report TIMEOUT; a Drop or stop the queue then sends for
        // it finds no entry, so no second result is reported.
        finish(taskId, TtsPlaybackTerminalStatus.TIMEOUT, "start_timeout")
        execute(queue.cancelTask(taskId), "after timeout $taskId")
    }

    internal fun emitImmediateTerminal(
        taskId: String,
        state: TtsPlaybackTerminalStatus,
        reason: String,
        source: String?,
        text: String,
        onTerminal: (TtsPlaybackTerminalResult) -> Unit,
    ) {
        // Hands the result straight to the given callback, on the calling thread.
        onTerminal(TtsPlaybackTerminalResult(taskId, state, reason, source, text))
    }

    /**
     * Commands run in list order; start, stopCurrent and the timeout path ask the queue again and
     * recurse into execute, so one call can stop a task and then start the next.
     */
    internal suspend fun execute(commands: List<TtsPlaybackCommand>, reason: String) {
        for (command in commands) {
            Log.d(TAG, "$reason: $command")
            when (command) {
                is TtsPlaybackCommand.Start -> start(command.task)
                is TtsPlaybackCommand.Enqueued -> markQueued(command.taskId)
                is TtsPlaybackCommand.DeferredStart -> markQueued(command.taskId)
                is TtsPlaybackCommand.Drop ->
                    finish(command.taskId, TtsPlaybackTerminalStatus.DROPPED, command.reason.name.lowercase())
                is TtsPlaybackCommand.StopCurrent -> stopCurrent(command.taskId, command.reason.name.lowercase())
                is TtsPlaybackCommand.StopPlaybackOnly -> stopCurrent(command.taskId, command.reason.name.lowercase())
            }
        }
    }

    /**
     * Only a task still tracked is updated, so a late Enqueued or DeferredStart cannot bring a
     * finished task back.
     */
    private fun markQueued(taskId: String) {
        if (taskLifecycle.containsKey(taskId)) taskLifecycle[taskId] = PlaybackLifecycle.QUEUED
    }

    private suspend fun stopCurrent(taskId: String, reason: String) {
        // Playback stops even if the task has already finished. The task is then dropped with the
        // command's reason name in lowercase, and the queue is told of the cancel so it can pick
        // the next task.
        service.stop()
        finish(taskId, TtsPlaybackTerminalStatus.DROPPED, reason)
        execute(queue.onTaskCancelled(taskId), "after stop $taskId")
    }

    private suspend fun start(task: TtsPlaybackTask) {
        val taskId = task.taskId
        // Already ended, for example by a start timeout while waiting, so the queue is told to
        // move on.
        if (!taskLifecycle.containsKey(taskId)) {
            // Already ended (e.g. timed out while waiting): let the queue move on.
            execute(queue.onTaskCancelled(taskId), "after stale start $taskId")
            return
        }
        val lang = service.loadedLang
        val modelId = service.loadedModelId
        // Null unless the caller asked for a specific model.
        val expected = taskExpectedModelId[taskId]
        if (lang == null || modelId == null || (expected != null && expected != modelId)) {
            // The reason is model_not_ready only when no model id is loaded; a missing language or
            // a different model reports model_mismatch. onTaskFailed then lets the queue move on.
            finish(taskId, TtsPlaybackTerminalStatus.DROPPED, if (modelId == null) "model_not_ready" else "model_mismatch")
            execute(queue.onTaskFailed(taskId), "after failed $taskId")
            return
        }
        taskLifecycle[taskId] = PlaybackLifecycle.STARTING
        // Read now because finish removes the entry before onComplete calls back.
        val callbacks = taskCallbacks[taskId]
        // Caching is on when no flag was stored for the task.
        service.setCacheEnabled(taskCacheEnabled[taskId] ?: true)
        service.speak(
            lang = lang,
            modelId = modelId,
            text = task.text,
            speed = task.speed,
            speakerId = task.speakerId,
            forceBatch = task.forceBatch,
            source = taskSource[taskId] ?: "unknown",
            onStart = {
                scope.launch {
                    // Service callbacks come back onto the queue thread first; a task that
                    // finished in the meantime, for example by timeout, gets no start callback and
                    // no PLAYING state.
                    if (taskLifecycle.containsKey(taskId)) {
                        taskLifecycle[taskId] = PlaybackLifecycle.PLAYING
                        startTimeouts.remove(taskId)?.cancel()
                        callbacks?.onPlaybackStart?.invoke()
                    }
                }
            },
            onSynthesisMetrics = { metrics -> callbacks?.onSynthesisComplete?.invoke(metrics) },
            onSynthesisComplete = { scope.launch { SynthesisCompletedTask(task, this@TtsPlaybackQueueController).run() } },
            onComplete = {
                scope.launch {
                    // Completion is reported only for a task still tracked; StartCompletedTask
                    // runs either way.
                    if (taskLifecycle.containsKey(taskId)) {
                        callbacks?.onPlaybackComplete?.invoke()
                        finish(taskId, TtsPlaybackTerminalStatus.COMPLETED, "completed")
                    }
                    StartCompletedTask(task, this@TtsPlaybackQueueController).run()
                }
            },
        )
    }

    /** Reports the terminal result once and forgets the task. */
    private fun finish(taskId: String, status: TtsPlaybackTerminalStatus, reason: String) {
        // No entry means a result was already reported; returning here keeps it to one result per
        // task.
        taskLifecycle.remove(taskId) ?: return
        startTimeouts.remove(taskId)?.cancel()
        // The key's holder is cleared only if it is still this task, since a newer task may have
        // taken the same key.
        taskDedupeKey.remove(taskId)?.let { key -> if (activeTaskByDedupeKey[key] == taskId) activeTaskByDedupeKey.remove(key) }
        taskCacheEnabled.remove(taskId)
        taskExpectedModelId.remove(taskId)
        val source = taskSource.remove(taskId)
        val text = taskText.remove(taskId).orEmpty()
        // Without stored callbacks nothing is reported.
        val callbacks = taskCallbacks.remove(taskId) ?: return
        emitImmediateTerminal(taskId, status, reason, source, text, callbacks.onTerminal)
    }

    companion object {
        private const val TAG = "TtsPlaybackQueue"
    }
}
