/*
 * Converts a PolyphoneInstallOutput to and from a byte buffer as three strings followed by one
 * boolean, in field order. allocationSize sums the same four encoders that write uses, so a buffer
 * can be sized before writing.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypePolyphoneInstallOutput: FfiConverterRustBuffer<PolyphoneInstallOutput> {
    override fun read(buf: ByteBuffer): PolyphoneInstallOutput {
        return PolyphoneInstallOutput(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: PolyphoneInstallOutput): ULong = (
        FfiConverterString.allocationSize(value.polyphonesRaw)
        + FfiConverterString.allocationSize(value.patchedLexicon)
        + FfiConverterString.allocationSize(value.patchedJieba)
        + FfiConverterBoolean.allocationSize(value.shouldWriteJieba)
    )

    override fun write(value: PolyphoneInstallOutput, buf: ByteBuffer) {
        // Fields carry no tags, so this write order must match the argument order in read exactly.
        FfiConverterString.write(value.polyphonesRaw, buf)
        FfiConverterString.write(value.patchedLexicon, buf)
        FfiConverterString.write(value.patchedJieba, buf)
        FfiConverterBoolean.write(value.shouldWriteJieba, buf)
    }
}
