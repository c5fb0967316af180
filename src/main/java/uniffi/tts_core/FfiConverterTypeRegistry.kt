package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * Passes a Registry across the boundary as a 64-bit handle rather than as serialized contents.
 * lower clones the object's handle and lift wraps a received handle in a new Registry.
 */
public object FfiConverterTypeRegistry: FfiConverter<Registry, Long> {
    override fun lower(value: Registry): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Registry {
        return Registry(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Registry {
        @Suppress("UNUSED_EXPRESSION")
        return lift(buf.getLong())
    }

    /**
     * The handle is written as a single Long, so the size is a fixed eight bytes.
     */
    override fun allocationSize(value: Registry) = 8UL

    override fun write(value: Registry, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
