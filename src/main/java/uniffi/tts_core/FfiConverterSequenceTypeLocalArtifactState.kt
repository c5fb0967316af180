/*
 * Converts a list of LocalArtifactState to and from a byte buffer as a 4-byte Int count followed
 * by each element's bytes, handing every element to FfiConverterTypeLocalArtifactState in list
 * order.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeLocalArtifactState: FfiConverterRustBuffer<List<LocalArtifactState>> {
    override fun read(buf: ByteBuffer): List<LocalArtifactState> {
        // The count is taken straight from the buffer, and a negative value makes the List
        // constructor throw IllegalArgumentException.
        val len = buf.getInt()
        return List<LocalArtifactState>(len) {
            FfiConverterTypeLocalArtifactState.read(buf)
        }
    }

    override fun allocationSize(value: List<LocalArtifactState>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLocalArtifactState.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LocalArtifactState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeLocalArtifactState.write(it, buf)
        }
    }
}
