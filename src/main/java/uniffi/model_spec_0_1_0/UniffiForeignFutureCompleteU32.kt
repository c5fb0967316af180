package uniffi.model_spec_0_1_0

// The completion callback for u32.
internal interface UniffiForeignFutureCompleteU32 : com.sun.jna.Callback {
    /**
     * Parameter order, callbackData then result, has to match the native function signature.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultU32.UniffiByValue,)
}
