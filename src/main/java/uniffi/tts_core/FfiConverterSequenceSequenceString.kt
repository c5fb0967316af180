/*
 * Encodes nested string lists as an Int count of inner lists, each then written by
 * FfiConverterSequenceString with its own count and strings.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceSequenceString: FfiConverterRustBuffer<List<List<String>>> {
    override fun read(buf: ByteBuffer): List<List<String>> {
        val len = buf.getInt()
        return List<List<String>>(len) {
            // Each inner list must be read in the order write produced it, because the inner lists
            // follow one another in buf.
            FfiConverterSequenceString.read(buf)
        }
    }

    override fun allocationSize(value: List<List<String>>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterSequenceString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<List<String>>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterSequenceString.write(it, buf)
        }
    }
}
