/*
 * Encodes each RepairActionKind as a 4-byte Int equal to its ordinal plus one, so reordering the
 * constants changes every stored code.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeRepairActionKind : FfiConverterRustBuffer<RepairActionKind> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0, a negative value or one past the last constant fails the index and is
        // rethrown as RuntimeException.
        RepairActionKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: RepairActionKind) = 4UL

    override fun write(value: RepairActionKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
