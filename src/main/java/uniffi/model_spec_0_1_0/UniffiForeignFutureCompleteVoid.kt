package uniffi.model_spec_0_1_0

// The completion callback for void.
internal interface UniffiForeignFutureCompleteVoid : com.sun.jna.Callback {
    /**
     * Even with no return value, a by-value result struct is still passed.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultVoid.UniffiByValue,)
}
