/*
 * Declares the queue operations implemented by TtsPlaybackQueue. Each task event or command
 * returns the list of TtsPlaybackCommand values the caller should act on, and snapshot reports the
 * queue contents.
 */
package uniffi.tts_core

interface TtsPlaybackQueueInterface {
    
    fun `cancelTask`(`taskId`: kotlin.String): List<TtsPlaybackCommand>
    
    fun `clear`(): List<TtsPlaybackCommand>
    
    fun `onTaskCancelled`(`taskId`: kotlin.String): List<TtsPlaybackCommand>
    
    fun `onTaskCompleted`(`taskId`: kotlin.String): List<TtsPlaybackCommand>
    
    fun `onTaskFailed`(`taskId`: kotlin.String): List<TtsPlaybackCommand>
    
    fun `onTaskSynthesisCompleted`(`taskId`: kotlin.String): List<TtsPlaybackCommand>
    
    fun `snapshot`(): TtsPlaybackQueueSnapshot
    
    fun `submitTask`(`task`: TtsPlaybackTask): List<TtsPlaybackCommand>
    
    companion object
}
