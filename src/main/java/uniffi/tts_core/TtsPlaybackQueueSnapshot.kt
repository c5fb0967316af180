/*
 * Holds the current task, if any, and the pending tasks.
 */
package uniffi.tts_core

data class TtsPlaybackQueueSnapshot (
    var `current`: TtsPlaybackTask?, 
    var `pending`: List<TtsPlaybackTask>
) {
    companion object
}
