package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * An object crosses the boundary as a 64-bit handle, so read and write must stay at exactly 8
 * bytes to match lift and lower.
 */
public object FfiConverterTypeTtsEngine: FfiConverter<TtsEngine, Long> {
    override fun lower(value: TtsEngine): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): TtsEngine {
        return TtsEngine(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): TtsEngine {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TtsEngine) = 8UL

    override fun write(value: TtsEngine, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
