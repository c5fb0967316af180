/*
 * Serializes an ArtifactInstallPlan as four fields in a fixed order: name and url as
 * length-prefixed UTF-8 strings, then remainingBytes and totalBytes through FfiConverterULong.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeArtifactInstallPlan: FfiConverterRustBuffer<ArtifactInstallPlan> {
    override fun read(buf: ByteBuffer): ArtifactInstallPlan {
        // The constructor arguments are positional, so these reads must follow the field order
        // that write uses.
        return ArtifactInstallPlan(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    /**
     * String sizes are upper bounds of 3 bytes per character plus 4, so a 10-character name
     * reserves 34 bytes.
     */
    override fun allocationSize(value: ArtifactInstallPlan): ULong = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.url) +
            FfiConverterULong.allocationSize(value.remainingBytes) +
            FfiConverterULong.allocationSize(value.totalBytes)
    )

    override fun write(value: ArtifactInstallPlan, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterULong.write(value.remainingBytes, buf)
        FfiConverterULong.write(value.totalBytes, buf)
    }
}
