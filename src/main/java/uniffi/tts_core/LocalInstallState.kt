/*
 * Mutable record pairing the tarball's extracted flag, download counters and completion flag with
 * a list of per-artifact LocalArtifactState records.
 */
package uniffi.tts_core

data class LocalInstallState(
    var `tarballExtracted`: kotlin.Boolean, 
    var `tarballDownloadedBytes`: kotlin.ULong, 
    var `tarballTotalBytes`: kotlin.ULong, 
    var `tarballDownloadComplete`: kotlin.Boolean, 
    var `artifacts`: List<LocalArtifactState>
) {
    companion object
}
