/*
 * Encodes an ExtraFile list as an Int count followed by each element through
 * FfiConverterTypeExtraFile, and read decodes it in the same order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeExtraFile: FfiConverterRustBuffer<List<ExtraFile>> {
    override fun read(buf: ByteBuffer): List<ExtraFile> {
        val len = buf.getInt()
        return List<ExtraFile>(len) {
            FfiConverterTypeExtraFile.read(buf)
        }
    }

    override fun allocationSize(value: List<ExtraFile>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeExtraFile.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ExtraFile>, buf: ByteBuffer) {
        // The count goes first so read knows how many elements to decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeExtraFile.write(it, buf)
        }
    }
}
