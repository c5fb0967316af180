/*
 * Reads and writes lists of TtsPlaybackTask as an Int count followed by the tasks, each handled by
 * FfiConverterTypeTtsPlaybackTask in order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeTtsPlaybackTask: FfiConverterRustBuffer<List<TtsPlaybackTask>> {
    override fun read(buf: ByteBuffer): List<TtsPlaybackTask> {
        val len = buf.getInt()
        // A negative count read from the buffer makes the List constructor throw before any task
        // is read.
        return List<TtsPlaybackTask>(len) {
            FfiConverterTypeTtsPlaybackTask.read(buf)
        }
    }

    override fun allocationSize(value: List<TtsPlaybackTask>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTtsPlaybackTask.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TtsPlaybackTask>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTtsPlaybackTask.write(it, buf)
        }
    }
}
