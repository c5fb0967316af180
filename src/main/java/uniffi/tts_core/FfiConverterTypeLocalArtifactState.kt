/*
 * Converts a LocalArtifactState to and from a buffer in the order name, materialized,
 * downloadedBytes, totalBytes, downloadComplete. allocationSize adds the five field sizes given by
 * the same converters that write uses.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeLocalArtifactState: FfiConverterRustBuffer<LocalArtifactState> {
    override fun read(buf: ByteBuffer): LocalArtifactState {
        // The two unsigned longs are read by position, so swapping them here or in write would
        // exchange downloadedBytes and totalBytes without any error.
        return LocalArtifactState(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: LocalArtifactState) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`materialized`) +
            FfiConverterULong.allocationSize(value.`downloadedBytes`) +
            FfiConverterULong.allocationSize(value.`totalBytes`) +
            FfiConverterBoolean.allocationSize(value.`downloadComplete`)
    )

    override fun write(value: LocalArtifactState, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterBoolean.write(value.`materialized`, buf)
            FfiConverterULong.write(value.`downloadedBytes`, buf)
            FfiConverterULong.write(value.`totalBytes`, buf)
            FfiConverterBoolean.write(value.`downloadComplete`, buf)
    }
}
