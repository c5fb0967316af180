/*
 * Converts CheckpointVerdict to and from a byte buffer as three fields in fixed order: the verdict
 * kind, the resume flag and the repair action sequence. Each field goes through its own converter.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeCheckpointVerdict: FfiConverterRustBuffer<CheckpointVerdict> {
    override fun read(buf: ByteBuffer): CheckpointVerdict {
        return CheckpointVerdict(
            FfiConverterTypeCheckpointVerdictKind.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeRepairAction.read(buf),
        )
    }

    /**
     * Sums the three field sizes, taken in the same order that write emits them.
     */
    override fun allocationSize(value: CheckpointVerdict): ULong = (
            FfiConverterTypeCheckpointVerdictKind.allocationSize(value.kind) +
            FfiConverterBoolean.allocationSize(value.shouldAttemptResume) +
            FfiConverterSequenceTypeRepairAction.allocationSize(value.repairActions)
    )

    /**
     * The field order here must match read. The kind is written first as a 4-byte ordinal.
     */
    override fun write(value: CheckpointVerdict, buf: ByteBuffer) {
            FfiConverterTypeCheckpointVerdictKind.write(value.kind, buf)
            FfiConverterBoolean.write(value.shouldAttemptResume, buf)
            FfiConverterSequenceTypeRepairAction.write(value.repairActions, buf)
    }
}
