/*
 * Converts a LangEntryRecord to and from a buffer as code, then displayName, then the models
 * sequence, whose elements go through the ModelEntryRecord sequence converter. As a result, the
 * size of an entry grows with its list of models, and read and write must keep this order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeLangEntryRecord: FfiConverterRustBuffer<LangEntryRecord> {
    override fun read(buf: ByteBuffer): LangEntryRecord {
        return LangEntryRecord(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeModelEntryRecord.read(buf),
        )
    }

    override fun allocationSize(value: LangEntryRecord) = (
            FfiConverterString.allocationSize(value.`code`) +
            FfiConverterString.allocationSize(value.`displayName`) +
            FfiConverterSequenceTypeModelEntryRecord.allocationSize(value.`models`)
    )

    override fun write(value: LangEntryRecord, buf: ByteBuffer) {
            FfiConverterString.write(value.`code`, buf)
            FfiConverterString.write(value.`displayName`, buf)
            FfiConverterSequenceTypeModelEntryRecord.write(value.`models`, buf)
    }
}
