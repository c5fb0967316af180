/*
 * Maps a DownloadStepKind to a 4-byte int holding its ordinal plus one, and maps it back.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

object FfiConverterTypeDownloadStepKind: FfiConverterRustBuffer<DownloadStepKind> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one undoes the offset that write adds, so 1 gives the first constant; 0, or
        // a number above the count of constants, is rethrown as a RuntimeException.
        DownloadStepKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DownloadStepKind) = 4UL

    override fun write(value: DownloadStepKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
