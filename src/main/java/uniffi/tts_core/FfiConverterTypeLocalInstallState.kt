/*
 * Serializes a LocalInstallState to and from a byte buffer by handing each field to its own
 * converter in a fixed sequence: extracted flag, downloaded bytes, total bytes, completion flag,
 * then the artifact list. read, write and allocationSize must all follow that same sequence. The
 * buffer carries no field names, so any mismatch would shift every later field.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeLocalInstallState: FfiConverterRustBuffer<LocalInstallState> {
    override fun read(buf: ByteBuffer): LocalInstallState {
        // Arguments are positional, so this read order must also match the constructor's parameter
        // order.
        return LocalInstallState(
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeLocalArtifactState.read(buf),
        )
    }

    override fun allocationSize(value: LocalInstallState) = (
            FfiConverterBoolean.allocationSize(value.tarballExtracted) +
            FfiConverterULong.allocationSize(value.tarballDownloadedBytes) +
            FfiConverterULong.allocationSize(value.tarballTotalBytes) +
            FfiConverterBoolean.allocationSize(value.tarballDownloadComplete) +
            FfiConverterSequenceTypeLocalArtifactState.allocationSize(value.artifacts)
    )

    override fun write(value: LocalInstallState, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.tarballExtracted, buf)
            FfiConverterULong.write(value.tarballDownloadedBytes, buf)
            FfiConverterULong.write(value.tarballTotalBytes, buf)
            FfiConverterBoolean.write(value.tarballDownloadComplete, buf)
            FfiConverterSequenceTypeLocalArtifactState.write(value.artifacts, buf)
    }
}
