package uniffi.model_spec_0_1_0

// The completion callback for RustBuffer.
internal interface UniffiForeignFutureCompleteRustBuffer : com.sun.jna.Callback {
    /**
     * The RustBuffer result arrives by value, so the callback receives a copy of the struct.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultRustBuffer.UniffiByValue,)
}
