/*
 * Serializes a list of SessionArtifactState as a 4-byte Int count followed by each element in list
 * order. The element encoding comes from FfiConverterTypeSessionArtifactState, and read consumes
 * exactly the layout that write produces.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeSessionArtifactState: FfiConverterRustBuffer<List<SessionArtifactState>> {
    override fun read(buf: ByteBuffer): List<SessionArtifactState> {
        val len = buf.getInt()
        // Elements are decoded one after another from the shared buffer position, so an empty list
        // consumes only its count.
        return List<SessionArtifactState>(len) {
            FfiConverterTypeSessionArtifactState.read(buf)
        }
    }

    override fun allocationSize(value: List<SessionArtifactState>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSessionArtifactState.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SessionArtifactState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSessionArtifactState.write(it, buf)
        }
    }
}
