package uniffi.tts_core

/**
 * Install state of the tarball and its artifacts.
 */
data class SessionInstallState(
    var `tarballExtracted`: kotlin.Boolean, 
    var `tarballDownloadedBytes`: kotlin.ULong, 
    var `tarballTotalBytes`: kotlin.ULong, 
    var `tarballDownloadComplete`: kotlin.Boolean, 
    var `artifacts`: List<SessionArtifactState>
    ) {
    /**
     * Equality compares every field, including the artifacts list element by element.
     */
    companion object
}
