package uniffi.tts_core

/**
 * Structured classification of a transport failure.
 */
enum class TransportFailureKind {
    NONE,
    TIMEOUT,
    CONNECTION_LOST,
    STREAM_RESET,
    UNEXPECTED_EOF,
    PROTOCOL_VIOLATION,
    TLS_FAILURE,
    UNKNOWN_IO;

    /**
     * The empty companion lets extension functions attach to the enum type.
     */
    companion object
}
