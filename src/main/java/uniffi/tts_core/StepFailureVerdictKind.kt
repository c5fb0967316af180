package uniffi.tts_core

/**
 * Whether a failed step can resume in place or must restart from zero.
 */
enum class StepFailureVerdictKind {
    
    /**
     * Keep the existing progress and resume.
     */
    PRESERVE_FOR_RESUME,
    /**
     * Discard the existing progress and start over.
     */
    RESTART_FROM_ZERO;
    /**
     * Declaration order fixes ordinals: PRESERVE_FOR_RESUME 0, RESTART_FROM_ZERO 1.
     */
    companion object
}
