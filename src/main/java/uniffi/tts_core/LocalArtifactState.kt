/*
 * Mutable record of one named artifact: its materialized flag, downloadedBytes and totalBytes as
 * unsigned longs, and downloadComplete flag.
 */
package uniffi.tts_core

data class LocalArtifactState(
    var `name`: kotlin.String, 
    var `materialized`: kotlin.Boolean, 
    var `downloadedBytes`: kotlin.ULong, 
    var `totalBytes`: kotlin.ULong, 
    var `downloadComplete`: kotlin.Boolean
) {
    companion object
}
