/*
 * Encodes a ModelEntryRecord as id, name, engine, then the unsigned sizeMb count, each through its
 * own converter with nothing between fields.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeModelEntryRecord: FfiConverterRustBuffer<ModelEntryRecord> {
    override fun read(buf: ByteBuffer): ModelEntryRecord {
        // The three strings are told apart only by position, so reordering the read or write calls
        // would swap id, name and engine without any error.
        return ModelEntryRecord(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: ModelEntryRecord) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.engine) +
            FfiConverterUInt.allocationSize(value.sizeMb)
    )

    override fun write(value: ModelEntryRecord, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.name, buf)
            FfiConverterString.write(value.engine, buf)
            FfiConverterUInt.write(value.sizeMb, buf)
    }
}
