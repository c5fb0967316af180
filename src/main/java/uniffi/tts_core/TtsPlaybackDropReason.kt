/*
 * Lists the four reasons a task can be dropped, as carried by the Drop command.
 */
package uniffi.tts_core

/**
 * 再生タスクが破棄された理由。
 */
enum class TtsPlaybackDropReason {
    BUSY,
    INTERRUPTED_BY_MUST_PLAY_NOW,
    CANCELLED_BY_CALLER,
    CLEARED_BY_CALLER;

    companion object
}
