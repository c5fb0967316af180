/*
 * Converts a list of RepairAction to and from bytes as an Int count followed by each action,
 * encoded by FfiConverterTypeRepairAction.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRepairAction: FfiConverterRustBuffer<List<RepairAction>> {
    override fun read(buf: ByteBuffer): List<RepairAction> {
        val len = buf.getInt()
        return List<RepairAction>(len) {
            FfiConverterTypeRepairAction.read(buf)
        }
    }

    override fun allocationSize(value: List<RepairAction>): ULong {
        // An empty list still needs these 4 bytes, because write puts a count of zero.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeRepairAction.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RepairAction>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeRepairAction.write(it, buf)
        }
    }
}
