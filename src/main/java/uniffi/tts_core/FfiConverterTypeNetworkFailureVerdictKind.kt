/*
 * Stores NetworkFailureVerdictKind as a four-byte Int holding its ordinal plus one.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkFailureVerdictKind: FfiConverterRustBuffer<NetworkFailureVerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one undoes the offset added by write: a stored 1 gives the first constant,
        // while 0, a negative or a too-large value is rethrown as a RuntimeException.
        NetworkFailureVerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NetworkFailureVerdictKind) = 4UL

    override fun write(value: NetworkFailureVerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
