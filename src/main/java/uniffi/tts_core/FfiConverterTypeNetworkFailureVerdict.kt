/*
 * Wraps NetworkFailureVerdict's single kind field, so its encoded form is exactly the encoded
 * kind, with nothing before or after it.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkFailureVerdict: FfiConverterRustBuffer<NetworkFailureVerdict> {
    override fun read(buf: ByteBuffer): NetworkFailureVerdict {
        return NetworkFailureVerdict(
            FfiConverterTypeNetworkFailureVerdictKind.read(buf),
        )
    }

    /**
     * This is therefore the kind converter's fixed four bytes.
     */
    override fun allocationSize(value: NetworkFailureVerdict) = (
            FfiConverterTypeNetworkFailureVerdictKind.allocationSize(value.kind)
    )

    override fun write(value: NetworkFailureVerdict, buf: ByteBuffer) {
            FfiConverterTypeNetworkFailureVerdictKind.write(value.kind, buf)
    }
}
