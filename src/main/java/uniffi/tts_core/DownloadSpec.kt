/*
 * Mutable data describing one model download: the tarball's URL, root directory and size, plus
 * extra, required, manifest and size-check-exempt files, and readiness checks.
 */
package uniffi.tts_core

/**
 * A complete specification for downloading a TTS model.
 */
data class DownloadSpec (
    var dirName: kotlin.String, 
    var tarballUrl: kotlin.String, 
    var tarballRootDir: kotlin.String, 
    var tarballSizeBytes: kotlin.ULong, 
    var sizeMb: kotlin.UInt, 
    var extraFiles: List<ExtraFile>, 
    var requiredFiles: List<kotlin.String>, 
    var manifest: List<ManifestEntry>, 
    var ignoreSizeCheckFiles: List<kotlin.String>, 
    var readinessChecks: List<List<kotlin.String>>, 
) {
    /**
     * Empty, but it lets extension functions be declared on DownloadSpec.Companion.
     */
    companion object
}
