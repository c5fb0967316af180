/*
 * Converts lists of TtsPlaybackCommand to and from a buffer as a 4-byte element count, then each
 * command in order through FfiConverterTypeTtsPlaybackCommand.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeTtsPlaybackCommand: FfiConverterRustBuffer<List<TtsPlaybackCommand>> {
    override fun read(buf: ByteBuffer): List<TtsPlaybackCommand> {
        val len = buf.getInt()
        return List<TtsPlaybackCommand>(len) {
            FfiConverterTypeTtsPlaybackCommand.read(buf)
        }
    }

    override fun allocationSize(value: List<TtsPlaybackCommand>): ULong {
        // The count always takes 4 bytes, so a three-command list sizes to 4 plus the sum of the
        // three per-command sizes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTtsPlaybackCommand.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TtsPlaybackCommand>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTtsPlaybackCommand.write(it, buf)
        }
    }
}
