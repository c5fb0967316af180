/*
 * Converts a DownloadSpec to and from a ByteBuffer by passing each of its ten fields, in one fixed
 * order, to the matching string, unsigned-integer or sequence converter. write lays the fields out
 * in that order. allocationSize adds up the sizes those same converters report. read takes them
 * back in the same order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeDownloadSpec: FfiConverterRustBuffer<DownloadSpec> {
    override fun read(buf: ByteBuffer): DownloadSpec {
        // The arguments are positional, so their order must match write exactly; swapping reads of
        // the same type, such as the first three strings, would mix up dirName, tarballUrl and
        // tarballRootDir without any error.
        return DownloadSpec(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterSequenceTypeExtraFile.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceTypeManifestEntry.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceSequenceString.read(buf),
        )
    }

    /**
     * Each field is sized separately, so the total follows the lengths of the strings and
     * sequences; it must list the same fields as write.
     */
    override fun allocationSize(value: DownloadSpec) = (
            FfiConverterString.allocationSize(value.`dirName`) +
            FfiConverterString.allocationSize(value.`tarballUrl`) +
            FfiConverterString.allocationSize(value.`tarballRootDir`) +
            FfiConverterULong.allocationSize(value.`tarballSizeBytes`) +
            FfiConverterUInt.allocationSize(value.`sizeMb`) +
            FfiConverterSequenceTypeExtraFile.allocationSize(value.`extraFiles`) +
            FfiConverterSequenceString.allocationSize(value.`requiredFiles`) +
            FfiConverterSequenceTypeManifestEntry.allocationSize(value.`manifest`) +
            FfiConverterSequenceString.allocationSize(value.`ignoreSizeCheckFiles`) +
            FfiConverterSequenceSequenceString.allocationSize(value.`readinessChecks`)
    )

    override fun write(value: DownloadSpec, buf: ByteBuffer) {
            FfiConverterString.write(value.`dirName`, buf)
            FfiConverterString.write(value.`tarballUrl`, buf)
            FfiConverterString.write(value.`tarballRootDir`, buf)
            FfiConverterULong.write(value.`tarballSizeBytes`, buf)
            FfiConverterUInt.write(value.`sizeMb`, buf)
            FfiConverterSequenceTypeExtraFile.write(value.`extraFiles`, buf)
            FfiConverterSequenceString.write(value.`requiredFiles`, buf)
            FfiConverterSequenceTypeManifestEntry.write(value.`manifest`, buf)
            FfiConverterSequenceString.write(value.`ignoreSizeCheckFiles`, buf)
            FfiConverterSequenceSequenceString.write(value.`readinessChecks`, buf)
    }
}
