/*
 * Models each playback decision as one variant of a sealed class, so a `when` over it can cover
 * all six cases without an else branch. Only Start carries the full task; the others refer to a
 * task by its string id.
 */
package uniffi.tts_core

/**
 * 再生の実行コマンド。
 */
sealed class TtsPlaybackCommand {
    data class Start(
        val task: TtsPlaybackTask,
    ) : TtsPlaybackCommand() {
        companion object
    }

    data class Enqueued(
        val taskId: String,
    ) : TtsPlaybackCommand() {
        companion object
    }

    /**
     * Drop pairs the task id with a TtsPlaybackDropReason, while the two stop variants carry a
     * TtsPlaybackStopReason instead.
     */
    data class Drop(
        val taskId: String,
        val reason: TtsPlaybackDropReason,
    ) : TtsPlaybackCommand() {
        companion object
    }

    /**
     * blockedByTaskId names the task whose presence holds this start back.
     */
    data class DeferredStart(
        val taskId: String,
        val blockedByTaskId: String,
    ) : TtsPlaybackCommand() {
        companion object
    }

    data class StopPlaybackOnly(
        val taskId: String,
        val reason: TtsPlaybackStopReason,
    ) : TtsPlaybackCommand() {
        companion object
    }

    data class StopCurrent(
        val taskId: String,
        val reason: TtsPlaybackStopReason,
    ) : TtsPlaybackCommand() {
        companion object
    }

    companion object
}
