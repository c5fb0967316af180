/*
 * Holds one artifact's install progress: whether it is materialized, bytes downloaded against the
 * total, and whether its download finished.
 */
package uniffi.tts_core

/**
 * Per-artifact install state.
 */
data class SessionArtifactState(
    var `name`: kotlin.String, 
    var `materialized`: kotlin.Boolean, 
    var `downloadedBytes`: kotlin.ULong, 
    var `totalBytes`: kotlin.ULong, 
    var `downloadComplete`: kotlin.Boolean
    ) {
    companion object
}
