/*
 * Encodes CheckpointVerdictKind as a 4-byte int equal to its ordinal plus one.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeCheckpointVerdictKind: FfiConverterRustBuffer<CheckpointVerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 1 gives the first constant. A value of 0, a negative value or one past
        // the end fails the index and is rethrown below.
        CheckpointVerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CheckpointVerdictKind) = 4UL

    override fun write(value: CheckpointVerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
