/*
 * Maps CompletionVerdictKind to a 4-byte int of its ordinal plus one, and back again.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeCompletionVerdictKind: FfiConverterRustBuffer<CompletionVerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting 1 undoes the offset that write adds. Values below 1, or above the constant
        // count, fail here.
        CompletionVerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CompletionVerdictKind) = 4UL

    override fun write(value: CompletionVerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
