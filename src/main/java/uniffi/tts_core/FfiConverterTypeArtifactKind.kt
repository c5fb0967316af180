/*
 * Encodes an ArtifactKind as a 4-byte Int equal to its ordinal plus one, so the first constant is
 * written as 1.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeArtifactKind: FfiConverterRustBuffer<ArtifactKind> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting 1 restores the ordinal. A value of 0 or one past the last constant goes out
        // of range and is rethrown as a RuntimeException.
        ArtifactKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ArtifactKind): ULong = 4UL

    override fun write(value: ArtifactKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
