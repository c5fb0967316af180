/*
 * Lists the reasons playback can stop before a task finishes.
 */
package uniffi.tts_core

enum class TtsPlaybackStopReason {
    
    INTERRUPTED_BY_MUST_PLAY_NOW,
    CANCELLED_BY_CALLER,
    CLEARED_BY_CALLER;

    companion object
}
