/*
 * Moves unsigned 32-bit values across the boundary as signed ints with the same bits, four bytes
 * each.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        // The bits are kept as they are, so -1 lifts to 4294967295u.
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
