/*
 * Encodes a float list as an Int count followed by each element through FfiConverterFloat, and
 * read consumes the same layout in the same order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceFloat: FfiConverterRustBuffer<List<Float>> {
    override fun read(buf: ByteBuffer): List<Float> {
        val len = buf.getInt()
        return List<Float>(len) {
            FfiConverterFloat.read(buf)
        }
    }

    override fun allocationSize(value: List<Float>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterFloat.allocationSize(it) }.sum()
        // This is four bytes for the count plus each item's size, so an empty list needs only 4.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Float>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterFloat.write(it, buf)
        }
    }
}
