/*
 * Reads and writes a list of PolyphoneEntry as a 4-byte count followed by each entry, with
 * FfiConverterTypePolyphoneEntry handling every single entry.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePolyphoneEntry: FfiConverterRustBuffer<List<PolyphoneEntry>> {
    override fun read(buf: ByteBuffer): List<PolyphoneEntry> {
        // Each element read advances the buffer position, so the entries must be read one after
        // another.
        val len = buf.getInt()
        return List<PolyphoneEntry>(len) {
            FfiConverterTypePolyphoneEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<PolyphoneEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePolyphoneEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PolyphoneEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypePolyphoneEntry.write(it, buf)
        }
    }
}
