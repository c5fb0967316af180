package uniffi.model_spec_0_1_0

// The completion callback for i8.
internal interface UniffiForeignFutureCompleteI8 : com.sun.jna.Callback {
    /**
     * callbackData stays a 64-bit Long whatever size the result value has.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultI8.UniffiByValue,)
}
