package uniffi.model_spec_0_1_0

// The completion callback for u8.
internal interface UniffiForeignFutureCompleteU8 : com.sun.jna.Callback {
    /**
     * callbackData comes first and stays a Long, whatever the result type.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultU8.UniffiByValue,)
}
