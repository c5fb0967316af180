/*
 * Encodes lists of VerificationIssue by writing the Int size first and then appending each issue
 * through FfiConverterTypeVerificationIssue; read undoes this step for step.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeVerificationIssue: FfiConverterRustBuffer<List<VerificationIssue>> {
    override fun read(buf: ByteBuffer): List<VerificationIssue> {
        val len = buf.getInt()
        return List<VerificationIssue>(len) {
            FfiConverterTypeVerificationIssue.read(buf)
        }
    }

    override fun allocationSize(value: List<VerificationIssue>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeVerificationIssue.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VerificationIssue>, buf: ByteBuffer) {
        // The count goes first so that read knows how many issues to decode, and allocationSize
        // reserves 4 bytes for it.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVerificationIssue.write(it, buf)
        }
    }
}
