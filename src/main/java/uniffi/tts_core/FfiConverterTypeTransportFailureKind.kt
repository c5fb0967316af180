/*
 * Reads and writes TransportFailureKind as a 4-byte Int, storing its ordinal plus one so that the
 * first constant is 1.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTransportFailureKind : FfiConverterRustBuffer<TransportFailureKind> {
    override fun read(buf: ByteBuffer) = try {
        // Any Int outside the range from 1 to the number of constants is rethrown as
        // RuntimeException.
        TransportFailureKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TransportFailureKind) = 4UL

    override fun write(value: TransportFailureKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
