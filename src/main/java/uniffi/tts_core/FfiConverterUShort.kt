/*
 * Carries UShort values across the native boundary as a signed Short holding the same 16 bits, so
 * 65535 travels as -1 and comes back as 65535.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterUShort: FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort {
        return value.toUShort()
    }

    override fun read(buf: ByteBuffer): UShort {
        return lift(buf.short)
    }

    override fun lower(value: UShort): Short {
        return value.toShort()
    }

    override fun allocationSize(value: UShort) = 2UL

    override fun write(value: UShort, buf: ByteBuffer) {
        buf.putShort(value.toShort())
    }
}
