/*
 * Converts a ManifestEntry to and from a buffer as path, entry type, then size, with read and
 * write in the same order so the fields line up.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeManifestEntry: FfiConverterRustBuffer<ManifestEntry> {
    override fun read(buf: ByteBuffer): ManifestEntry {
        return ManifestEntry(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * The space needed is the sum of each field's own encoded size, so it grows with the lengths
     * of the two strings.
     */
    override fun allocationSize(value: ManifestEntry) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterString.allocationSize(value.entryType) +
            FfiConverterULong.allocationSize(value.size)
    )

    override fun write(value: ManifestEntry, buf: ByteBuffer) {
            FfiConverterString.write(value.path, buf)
            FfiConverterString.write(value.entryType, buf)
            FfiConverterULong.write(value.size, buf)
    }
}
