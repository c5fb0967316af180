/*
 * Encodes a list of ArtifactInstallPlan values as an Int count followed by each plan through
 * FfiConverterTypeArtifactInstallPlan, and allocationSize sizes the same layout that write fills.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeArtifactInstallPlan: FfiConverterRustBuffer<List<ArtifactInstallPlan>> {
    override fun read(buf: ByteBuffer): List<ArtifactInstallPlan> {
        val len = buf.getInt()
        return List<ArtifactInstallPlan>(len) {
            FfiConverterTypeArtifactInstallPlan.read(buf)
        }
    }

    override fun allocationSize(value: List<ArtifactInstallPlan>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeArtifactInstallPlan.allocationSize(it) }.sum()
        // For example, two plans sized 10 and 14 bytes give 4 + 24 = 28 bytes.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ArtifactInstallPlan>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeArtifactInstallPlan.write(it, buf)
        }
    }
}
