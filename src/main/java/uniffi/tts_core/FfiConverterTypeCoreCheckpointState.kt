/*
 * Converts CoreCheckpointState to and from a byte buffer as four fields in one fixed order: the
 * total byte count, the range-support flag, the eTag string and the last-modified string. Read,
 * size and write all use that order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeCoreCheckpointState: FfiConverterRustBuffer<CoreCheckpointState> {
    /**
     * Both strings share one converter. If their order here differed from write, nothing would
     * fail, but eTag and lastModified would silently swap.
     */
    override fun read(buf: ByteBuffer): CoreCheckpointState {
        return CoreCheckpointState(
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CoreCheckpointState): ULong = (
            FfiConverterULong.allocationSize(value.totalBytes) +
            FfiConverterBoolean.allocationSize(value.supportsRange) +
            FfiConverterString.allocationSize(value.eTag) +
            FfiConverterString.allocationSize(value.lastModified)
    )

    override fun write(value: CoreCheckpointState, buf: ByteBuffer) {
            FfiConverterULong.write(value.totalBytes, buf)
            FfiConverterBoolean.write(value.supportsRange, buf)
            FfiConverterString.write(value.eTag, buf)
            FfiConverterString.write(value.lastModified, buf)
    }
}
