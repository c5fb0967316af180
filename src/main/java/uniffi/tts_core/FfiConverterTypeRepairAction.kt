/*
 * Converts a RepairAction to and from a byte buffer as its kind, its artifact kind and its
 * artifact name, in that order, with each field handled by its own converter.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeRepairAction: FfiConverterRustBuffer<RepairAction> {
    override fun read(buf: ByteBuffer): RepairAction {
        return RepairAction(
            FfiConverterTypeRepairActionKind.read(buf),
            FfiConverterTypeArtifactKind.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is just the sum of the three field sizes, with no tag or prefix of its own, which
     * matches what write puts in the buffer.
     */
    override fun allocationSize(value: RepairAction): ULong = (
        FfiConverterTypeRepairActionKind.allocationSize(value.kind)
        + FfiConverterTypeArtifactKind.allocationSize(value.artifactKind)
        + FfiConverterString.allocationSize(value.artifactName)
    )

    override fun write(value: RepairAction, buf: ByteBuffer) {
        FfiConverterTypeRepairActionKind.write(value.kind, buf)
        FfiConverterTypeArtifactKind.write(value.artifactKind, buf)
        FfiConverterString.write(value.artifactName, buf)
    }
}
