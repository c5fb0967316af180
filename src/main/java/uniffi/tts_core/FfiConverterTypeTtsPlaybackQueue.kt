/*
 * Passes TtsPlaybackQueue objects as 8-byte Long handles. lower takes the value from
 * uniffiCloneHandle, lift wraps a Long in a new TtsPlaybackQueue, and read and write move that
 * Long through the buffer.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsPlaybackQueue: FfiConverter<TtsPlaybackQueue, Long> {
    override fun lower(value: TtsPlaybackQueue): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): TtsPlaybackQueue {
        return TtsPlaybackQueue(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): TtsPlaybackQueue {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TtsPlaybackQueue) = 8UL

    override fun write(value: TtsPlaybackQueue, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
