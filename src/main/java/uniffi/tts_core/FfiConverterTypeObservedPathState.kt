/*
 * Converts an ObservedPathState as path, entry type, an exists flag and size, each encoded by its
 * own converter in one order shared by read, write and allocationSize.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeObservedPathState: FfiConverterRustBuffer<ObservedPathState> {
    override fun read(buf: ByteBuffer): ObservedPathState {
        // This order must match write, because the buffer holds only values placed back to back
        // and the two strings come first.
        return ObservedPathState(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: ObservedPathState) = (
            FfiConverterString.allocationSize(value.path) +
            FfiConverterString.allocationSize(value.entryType) +
            FfiConverterBoolean.allocationSize(value.exists) +
            FfiConverterULong.allocationSize(value.size)
    )

    override fun write(value: ObservedPathState, buf: ByteBuffer) {
            FfiConverterString.write(value.path, buf)
            FfiConverterString.write(value.entryType, buf)
            FfiConverterBoolean.write(value.exists, buf)
            FfiConverterULong.write(value.size, buf)
    }
}
