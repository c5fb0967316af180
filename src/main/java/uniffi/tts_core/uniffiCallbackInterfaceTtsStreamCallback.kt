/*
 * Lets Rust call Kotlin TtsStreamCallback objects through a vtable of JNA callbacks. Kotlin
 * objects live in FfiConverterTypeTtsStreamCallback.handleMap, and Rust holds only Long handles;
 * the clone and free entries copy or remove map entries as Rust copies or drops handles. register
 * must hand the vtable to the library before Rust can invoke any callback. onChunk and onComplete
 * look up the object by handle, lift arguments, call it, and report an exception through the call
 * status.
 */
package uniffi.tts_core

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceTtsStreamCallback {
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long,): Long {
            return FfiConverterTypeTtsStreamCallback.handleMap.clone(handle)
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeTtsStreamCallback.handleMap.remove(handle)
        }
    }

    /**
     * The argument order is free, clone, then methods by index, matching Method0 for onChunk and
     * Method1 for onComplete.
     */
    internal var vtable = UniffiVTableCallbackInterfaceTtsStreamCallback.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onChunk,
        onComplete,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_tts_core_fn_init_callback_vtable_ttsstreamcallback(vtable)
    }

    internal object onChunk: UniffiCallbackInterfaceTtsStreamCallbackMethod0 {
        /**
         * audio arrives as a RustBuffer lifted to AudioData and synthMs is lifted as a ULong;
         * uniffiOutReturn goes unused because the method returns Unit.
         */
        override fun callback(`uniffiHandle`: Long,`audio`: RustBuffer.ByValue,`synthMs`: Long,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeTtsStreamCallback.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onChunk(
                    FfiConverterTypeAudioData.lift(audio),
                    FfiConverterULong.lift(synthMs),
                )
            }
            // Nothing is written back for a Unit result, so this only consumes the call's value.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // If formatting the stack trace itself throws, an empty message is sent so the
                // error buffer is still set.
                val err = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(err)
            }
        }
    }
    internal object onComplete: UniffiCallbackInterfaceTtsStreamCallbackMethod1 {
        override fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            // The handle must still be in the map, meaning Rust has not freed it yet.
            val uniffiObj = FfiConverterTypeTtsStreamCallback.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.onComplete(
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                // On success the call status is left as it was.
                writeReturn(makeCall())
            } catch (e: Exception) {
                val err = try { e.stackTraceToString() } catch (ignored: Throwable) { "" }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(err)
            }
        }
    }
}
