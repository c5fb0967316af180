/*
 * Encodes the stop reason enum as a four-byte integer equal to its ordinal plus one.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackStopReason: FfiConverterRustBuffer<TtsPlaybackStopReason> {
    override fun read(buf: ByteBuffer) = try {
        // Wire value 1 maps to ordinal 0, so zero, negatives or values past the last constant fail
        // the index and end in the exception below.
        TtsPlaybackStopReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: TtsPlaybackStopReason) = 4UL

    override fun write(value: TtsPlaybackStopReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
