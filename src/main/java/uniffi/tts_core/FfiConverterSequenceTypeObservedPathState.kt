/*
 * Moves a list of ObservedPathState through a byte buffer as an Int count and then each element,
 * delegating each element to FfiConverterTypeObservedPathState.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeObservedPathState: FfiConverterRustBuffer<List<ObservedPathState>> {
    override fun read(buf: ByteBuffer): List<ObservedPathState> {
        val len = buf.getInt()
        return List<ObservedPathState>(len) {
            FfiConverterTypeObservedPathState.read(buf)
        }
    }

    override fun allocationSize(value: List<ObservedPathState>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeObservedPathState.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ObservedPathState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in list order, and read depends on this order to rebuild an equal
        // list.
        value.iterator().forEach {
            FfiConverterTypeObservedPathState.write(it, buf)
        }
    }
}
