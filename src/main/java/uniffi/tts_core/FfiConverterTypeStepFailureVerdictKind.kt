/*
 * Maps each StepFailureVerdictKind to its ordinal plus one and back, always taking 4 bytes.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeStepFailureVerdictKind : FfiConverterRustBuffer<StepFailureVerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 selects the first constant, while a stored 0 gives index -1 and throws.
        StepFailureVerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StepFailureVerdictKind) = 4UL

    override fun write(value: StepFailureVerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
