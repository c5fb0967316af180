/*
 * Converts CompletionVerdict to and from a byte buffer as its verdict kind followed by its
 * sequence of verification issues.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeCompletionVerdict: FfiConverterRustBuffer<CompletionVerdict> {
    override fun read(buf: ByteBuffer): CompletionVerdict {
        return CompletionVerdict(
            FfiConverterTypeCompletionVerdictKind.read(buf),
            FfiConverterSequenceTypeVerificationIssue.read(buf),
        )
    }

    /**
     * The size is the fixed 4 bytes of the kind plus whatever the issue sequence needs.
     */
    override fun allocationSize(value: CompletionVerdict): ULong = (
            FfiConverterTypeCompletionVerdictKind.allocationSize(value.kind) +
            FfiConverterSequenceTypeVerificationIssue.allocationSize(value.issues)
    )

    /**
     * The write order mirrors read.
     */
    override fun write(value: CompletionVerdict, buf: ByteBuffer) {
            FfiConverterTypeCompletionVerdictKind.write(value.kind, buf)
            FfiConverterSequenceTypeVerificationIssue.write(value.issues, buf)
    }
}
