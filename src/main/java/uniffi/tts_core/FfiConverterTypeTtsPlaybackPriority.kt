/*
 * Encodes TtsPlaybackPriority as a 4-byte Int of ordinal plus one, and reading subtracts one to
 * index values(), so reordering the enum constants changes which priority a number means.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackPriority: FfiConverterRustBuffer<TtsPlaybackPriority> {
    override fun read(buf: ByteBuffer) = try {
        TtsPlaybackPriority.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TtsPlaybackPriority) = 4UL

    override fun write(value: TtsPlaybackPriority, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
