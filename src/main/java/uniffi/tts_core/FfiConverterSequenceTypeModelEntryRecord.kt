/*
 * Serializes a list of ModelEntryRecord as an Int count followed by each record, written and read
 * by FfiConverterTypeModelEntryRecord in the same order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModelEntryRecord: FfiConverterRustBuffer<List<ModelEntryRecord>> {
    override fun read(buf: ByteBuffer): List<ModelEntryRecord> {
        val len = buf.getInt()
        return List<ModelEntryRecord>(len) {
            FfiConverterTypeModelEntryRecord.read(buf)
        }
    }

    override fun allocationSize(value: List<ModelEntryRecord>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeModelEntryRecord.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ModelEntryRecord>, buf: ByteBuffer) {
        // The count must come before the records, because read takes the first Int as the number
        // of records to decode.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeModelEntryRecord.write(it, buf)
        }
    }
}
