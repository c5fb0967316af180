package uniffi.model_spec_0_1_0

// The completion callback for u64.
internal interface UniffiForeignFutureCompleteU64 : com.sun.jna.Callback {
    /**
     * The result struct is passed inline by value, matching the UniffiByValue subclass.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultU64.UniffiByValue,)
}
