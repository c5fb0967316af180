package uniffi.model_spec_0_1_0

// The completion callback for i32.
internal interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    /**
     * JNA calls this single method; the result struct arrives by value, not as a pointer.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultI32.UniffiByValue,)
}
