package uniffi.model_spec_0_1_0

// The callback to call when the foreign future was dropped.
internal interface UniffiForeignFutureDroppedCallback : com.sun.jna.Callback {
    /**
     * Receives only the handle; the native side passes no other argument.
     */
    fun callback(`handle`: Long,)
}
