/*
 * Passes stream callbacks as 64-bit handles: TtsStreamCallbackImpl objects hand over a cloned
 * handle, and any other implementation is stored in handleMap under the handle that insert
 * returns.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsStreamCallback: FfiConverter<TtsStreamCallback, Long> {
    internal val handleMap = UniffiHandleMap<TtsStreamCallback>()

    override fun lower(value: TtsStreamCallback): Long {
        return if (value is TtsStreamCallbackImpl) {
            value.uniffiCloneHandle()
        } else {
            handleMap.insert(value)
        }
    }

    override fun lift(value: Long): TtsStreamCallback {
        // The low bit picks the route: an even handle is wrapped in a new TtsStreamCallbackImpl,
        // and an odd one is looked up through handleMap.remove.
        return if ((value and 1.toLong()) == 0.toLong()) {
            TtsStreamCallbackImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: TtsStreamCallback) = 8UL

    override fun write(value: TtsStreamCallback, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
