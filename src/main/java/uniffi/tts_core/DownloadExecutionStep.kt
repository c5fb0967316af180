package uniffi.tts_core

/**
 * An execution step for a model download.
 */
data class DownloadExecutionStep (
    var kind: DownloadStepKind, 
    var artifactName: kotlin.String, 
    var url: kotlin.String, 
    var displayName: kotlin.String, 
    var remainingBytes: kotlin.ULong, 
    var totalBytesHint: kotlin.ULong, 
) {
    /**
     * Empty, but lets companion extensions be declared and called on DownloadExecutionStep itself.
     */
    companion object
}
