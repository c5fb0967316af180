/*
 * Encodes a LangEntryRecord list as an Int count followed by each record through
 * FfiConverterTypeLangEntryRecord, and read, write and allocationSize share that layout.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeLangEntryRecord: FfiConverterRustBuffer<List<LangEntryRecord>> {
    override fun read(buf: ByteBuffer): List<LangEntryRecord> {
        val len = buf.getInt()
        // An empty list arrives as count 0 and yields an empty List without reading any further
        // bytes.
        return List<LangEntryRecord>(len) {
            FfiConverterTypeLangEntryRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<LangEntryRecord>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLangEntryRecord.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LangEntryRecord>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLangEntryRecord.write(it, buf)
        }
    }
}
