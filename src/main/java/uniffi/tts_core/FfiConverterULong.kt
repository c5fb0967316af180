/*
 * Moves unsigned 64-bit values as signed longs with the same bits, eight bytes each.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterULong: FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        // Values above Long.MAX_VALUE lower to negative numbers; for example, ULong.MAX_VALUE
        // becomes -1L, and lift turns it back.
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
