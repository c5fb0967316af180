/*
 * Three priority levels for a playback task; ordinal and compareTo follow declaration order,
 * MUST_PLAY_NOW first.
 */
package uniffi.tts_core

/**
 * 再生タスクの優先度。
 */
enum class TtsPlaybackPriority {
    MUST_PLAY_NOW,
    DROP_IF_BUSY,
    QUEUE;

    companion object
}
