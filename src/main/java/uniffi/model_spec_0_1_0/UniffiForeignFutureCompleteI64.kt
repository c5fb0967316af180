package uniffi.model_spec_0_1_0

// The completion callback for i64.
internal interface UniffiForeignFutureCompleteI64 : com.sun.jna.Callback {
    /**
     * JNA matches parameters by position, so reordering them breaks the native call.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultI64.UniffiByValue,)
}
