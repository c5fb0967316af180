/*
 * Moves a ModelInstallPlan across the buffer as a flag, a byte count, a list of artifact plans,
 * another byte count and a final flag, in that order for read, write and allocationSize alike.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeModelInstallPlan: FfiConverterRustBuffer<ModelInstallPlan> {
    override fun read(buf: ByteBuffer): ModelInstallPlan {
        // Two Boolean and two ULong fields are interleaved here, so swapped calls would still
        // type-check; only the position in this list decides which field each value fills.
        return ModelInstallPlan(
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterSequenceTypeArtifactInstallPlan.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The artifact list's share depends on how many plans it holds, so the total differs from plan
     * to plan.
     */
    override fun allocationSize(value: ModelInstallPlan) = (
            FfiConverterBoolean.allocationSize(value.tarballProcessingRequired) +
            FfiConverterULong.allocationSize(value.tarballRemainingBytes) +
            FfiConverterSequenceTypeArtifactInstallPlan.allocationSize(value.extraFilesToMaterialize) +
            FfiConverterULong.allocationSize(value.estimatedRemainingBytes) +
            FfiConverterBoolean.allocationSize(value.hasUnknownRemainingBytes)
    )

    override fun write(value: ModelInstallPlan, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.tarballProcessingRequired, buf)
            FfiConverterULong.write(value.tarballRemainingBytes, buf)
            FfiConverterSequenceTypeArtifactInstallPlan.write(value.extraFilesToMaterialize, buf)
            FfiConverterULong.write(value.estimatedRemainingBytes, buf)
            FfiConverterBoolean.write(value.hasUnknownRemainingBytes, buf)
    }
}
