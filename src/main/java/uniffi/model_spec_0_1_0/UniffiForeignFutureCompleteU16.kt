package uniffi.model_spec_0_1_0

// The completion callback for u16.
internal interface UniffiForeignFutureCompleteU16 : com.sun.jna.Callback {
    /**
     * A u16 result is held in a Kotlin Short, so values above 32767 read negative.
     */
    fun callback(`callbackData`: Long,`result`: UniffiForeignFutureResultU16.UniffiByValue,)
}
