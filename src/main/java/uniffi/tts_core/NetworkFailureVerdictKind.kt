/*
 * Three network-failure outcomes: retry at once, recoverable pause, or fatal.
 */
package uniffi.tts_core

enum class NetworkFailureVerdictKind {
    
    RETRY_IMMEDIATE,
    RECOVERABLE_PAUSE,
    FATAL;
    companion object
}
