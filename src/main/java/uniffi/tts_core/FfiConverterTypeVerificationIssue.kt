/*
 * Encodes a verification issue as two strings, path then message, in the same order for read, size
 * and write; read passes them positionally, so changing the order in one place would swap the two
 * fields.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeVerificationIssue: FfiConverterRustBuffer<VerificationIssue> {
    override fun read(buf: ByteBuffer): VerificationIssue {
        return VerificationIssue(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: VerificationIssue) = (
            FfiConverterString.allocationSize(value.`path`) +
            FfiConverterString.allocationSize(value.`message`)
    )

    override fun write(value: VerificationIssue, buf: ByteBuffer) {
        FfiConverterString.write(value.`path`, buf)
        FfiConverterString.write(value.`message`, buf)
    }
}
