/*
 * Encodes TtsPlaybackDropReason as a 4-byte Int equal to its ordinal plus one; on reading, a 0 or
 * too-large value falls into the IndexOutOfBoundsException handler.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackDropReason: FfiConverterRustBuffer<TtsPlaybackDropReason> {
    override fun read(buf: ByteBuffer) = try {
        TtsPlaybackDropReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TtsPlaybackDropReason) = 4UL

    override fun write(value: TtsPlaybackDropReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
