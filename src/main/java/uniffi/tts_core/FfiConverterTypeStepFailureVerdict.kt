/*
 * Encodes a StepFailureVerdict as its kind, stored as a 4-byte enum code by
 * FfiConverterTypeStepFailureVerdictKind, followed by its list of repair actions.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeStepFailureVerdict: FfiConverterRustBuffer<StepFailureVerdict> {
    override fun read(buf: ByteBuffer) =
        StepFailureVerdict(
            FfiConverterTypeStepFailureVerdictKind.read(buf),
            FfiConverterSequenceTypeRepairAction.read(buf),
        )

    override fun allocationSize(value: StepFailureVerdict) = (
            FfiConverterTypeStepFailureVerdictKind.allocationSize(value.kind) +
            FfiConverterSequenceTypeRepairAction.allocationSize(value.repairActions)
    )

    /**
     * kind must be written before repairActions, because read takes the 4-byte code first.
     */
    override fun write(value: StepFailureVerdict, buf: ByteBuffer) {
        FfiConverterTypeStepFailureVerdictKind.write(value.kind, buf)
        FfiConverterSequenceTypeRepairAction.write(value.repairActions, buf)
    }
}
