/*
 * Encodes a verification result as the ok flag followed by the sequence of issues.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeVerificationResult: FfiConverterRustBuffer<VerificationResult> {
    override fun read(buf: ByteBuffer): VerificationResult {
        // Reads positionally in write's order, flag first and then the issue sequence, so the two
        // must change together.
        return VerificationResult(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeVerificationIssue.read(buf),
        )
    }

    override fun allocationSize(value: VerificationResult) = (
            FfiConverterBoolean.allocationSize(value.`ok`) +
            FfiConverterSequenceTypeVerificationIssue.allocationSize(value.`issues`)
    )

    override fun write(value: VerificationResult, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`ok`, buf)
        FfiConverterSequenceTypeVerificationIssue.write(value.`issues`, buf)
    }
}
