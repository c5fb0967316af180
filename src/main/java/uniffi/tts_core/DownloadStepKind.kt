package uniffi.tts_core

/**
 * The kind of a model download execution step.
 */
enum class DownloadStepKind {
    /** Download the tarball. */
    DOWNLOAD_TARBALL,
    /** Extract the tarball. */
    EXTRACT_TARBALL,
    /** Download an extra file. */
    DOWNLOAD_EXTRA,
    /** All steps are finished. */
    COMPLETE;

    /**
     * Empty companion; extensions on it are called on DownloadStepKind, not on a constant.
     */
    companion object
}
