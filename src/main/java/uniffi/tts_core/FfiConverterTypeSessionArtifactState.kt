/*
 * Reads and writes a SessionArtifactState as its five fields laid end to end in the buffer, with
 * no tag or field names. Each field is handled by that type's own converter.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeSessionArtifactState: FfiConverterRustBuffer<SessionArtifactState> {
    override fun read(buf: ByteBuffer) =
        SessionArtifactState(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )

    /**
     * The sum of the five field sizes is the exact byte count that write puts in the buffer.
     */
    override fun allocationSize(value: SessionArtifactState) = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterBoolean.allocationSize(value.materialized) +
            FfiConverterULong.allocationSize(value.downloadedBytes) +
            FfiConverterULong.allocationSize(value.totalBytes) +
            FfiConverterBoolean.allocationSize(value.downloadComplete)
    )

    /**
     * The order must match read exactly, since nothing in the buffer marks field boundaries.
     * Swapping the two ULong writes would silently swap downloadedBytes and totalBytes when the
     * record is read back.
     */
    override fun write(value: SessionArtifactState, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterBoolean.write(value.materialized, buf)
        FfiConverterULong.write(value.downloadedBytes, buf)
        FfiConverterULong.write(value.totalBytes, buf)
        FfiConverterBoolean.write(value.downloadComplete, buf)
    }
}
