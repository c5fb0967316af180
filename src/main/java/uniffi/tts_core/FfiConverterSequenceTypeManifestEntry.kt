/*
 * Encodes and decodes a list of ManifestEntry as a 4-byte count plus the bytes of each entry, with
 * FfiConverterTypeManifestEntry doing each entry.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeManifestEntry: FfiConverterRustBuffer<List<ManifestEntry>> {
    override fun read(buf: ByteBuffer): List<ManifestEntry> {
        val len = buf.getInt()
        return List<ManifestEntry>(len) {
            FfiConverterTypeManifestEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<ManifestEntry>): ULong {
        val sizeForLength = 4UL
        // The total is the sum of each entry's own size. For example, entries of 12 and 8 bytes
        // give 4 + 20 = 24 bytes.
        val sizeForItems = value.map { FfiConverterTypeManifestEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ManifestEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeManifestEntry.write(it, buf)
        }
    }
}
