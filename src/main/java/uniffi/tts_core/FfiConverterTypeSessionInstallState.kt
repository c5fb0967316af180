/*
 * Serializes SessionInstallState as four tarball fields followed by the list of artifact states,
 * handing each field to its own converter. The methods read, allocationSize and write all walk the
 * fields in the same fixed order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeSessionInstallState: FfiConverterRustBuffer<SessionInstallState> {
    override fun read(buf: ByteBuffer) =
        SessionInstallState(
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeSessionArtifactState.read(buf),
        )

    /**
     * Summing each field's size, including the nested artifact list, gives the exact byte count
     * write will use.
     */
    override fun allocationSize(value: SessionInstallState) = (
            FfiConverterBoolean.allocationSize(value.tarballExtracted) +
            FfiConverterULong.allocationSize(value.tarballDownloadedBytes) +
            FfiConverterULong.allocationSize(value.tarballTotalBytes) +
            FfiConverterBoolean.allocationSize(value.tarballDownloadComplete) +
            FfiConverterSequenceTypeSessionArtifactState.allocationSize(value.artifacts)
    )

    /**
     * The order must mirror read: tarballExtracted, the downloaded and total byte counts,
     * tarballDownloadComplete, then artifacts last. Any change here has to be made in read and
     * allocationSize too.
     */
    override fun write(value: SessionInstallState, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.tarballExtracted, buf)
        FfiConverterULong.write(value.tarballDownloadedBytes, buf)
        FfiConverterULong.write(value.tarballTotalBytes, buf)
        FfiConverterBoolean.write(value.tarballDownloadComplete, buf)
        FfiConverterSequenceTypeSessionArtifactState.write(value.artifacts, buf)
    }
}
