/*
 * Mutable record of remaining install work: tarball processing need, byte estimates, extra
 * artifact plans, and an unknown-size flag.
 */
package uniffi.tts_core

data class ModelInstallPlan (
    var `tarballProcessingRequired`: kotlin.Boolean, 
    var `tarballRemainingBytes`: kotlin.ULong, 
    var `extraFilesToMaterialize`: kotlin.collections.List<ArtifactInstallPlan>, 
    var `estimatedRemainingBytes`: kotlin.ULong, 
    var `hasUnknownRemainingBytes`: kotlin.Boolean, 
) {
    companion object
}
