/*
 * Encodes an HttpResponseVerdictKind as a 4-byte int equal to its ordinal plus one, which matches
 * the fixed 4UL from allocationSize.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeHttpResponseVerdictKind: FfiConverterRustBuffer<HttpResponseVerdictKind> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0, or a number past the last constant, fails the index lookup and is rethrown
        // as a RuntimeException.
        HttpResponseVerdictKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: HttpResponseVerdictKind) = 4UL

    override fun write(value: HttpResponseVerdictKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
