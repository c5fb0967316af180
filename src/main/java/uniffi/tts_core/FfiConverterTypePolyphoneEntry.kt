/*
 * Encodes a PolyphoneEntry as its word followed by its list of pinyin strings.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypePolyphoneEntry: FfiConverterRustBuffer<PolyphoneEntry> {
    override fun read(buf: ByteBuffer): PolyphoneEntry {
        return PolyphoneEntry(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The list converter counts every reading, so an entry with several readings needs more space
     * than one with a single reading.
     */
    override fun allocationSize(value: PolyphoneEntry) = (
            FfiConverterString.allocationSize(value.word) +
            FfiConverterSequenceString.allocationSize(value.pinyin)
    )

    override fun write(value: PolyphoneEntry, buf: ByteBuffer) {
            FfiConverterString.write(value.word, buf)
            FfiConverterSequenceString.write(value.pinyin, buf)
    }
}
