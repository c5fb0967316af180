/*
 * Passes a StreamScheduler as a Long handle. lower clones the object's handle, lift wraps a handle
 * in a new StreamScheduler, and read and write move the handle as 8 bytes.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeStreamScheduler: FfiConverter<StreamScheduler, Long> {
    override fun lower(value: StreamScheduler): Long = value.uniffiCloneHandle()
    override fun lift(value: Long): StreamScheduler = StreamScheduler(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): StreamScheduler = lift(buf.getLong())

    override fun allocationSize(value: StreamScheduler) = 8UL

    override fun write(value: StreamScheduler, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
