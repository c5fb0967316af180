/*
 * Converts TtsException values to and from a byte buffer as a 4-byte variant tag followed by one
 * string field. read, allocationSize and write must agree on the same tag numbers and field order.
 * read picks the subclass from the tag, allocationSize reports how many bytes write will need, and
 * write emits the tag and then the field.
 */
package uniffi.tts_core

import java.nio.ByteBuffer

public object FfiConverterTypeTtsError : FfiConverterRustBuffer<TtsException> {
    override fun read(buf: ByteBuffer): TtsException {
        
            // The tag consumes the first 4 bytes, and each branch then reads exactly one string,
            // so the buffer position ends just after this error's fields. Any tag outside 1 to 5
            // aborts with a RuntimeException instead of mapping to some variant.
            return when(buf.getInt()) {
            1 -> TtsException.ModelDirMissing(
                FfiConverterString.read(buf),
                )
            2 -> TtsException.ModelFileMissing(
                FfiConverterString.read(buf),
                )
            3 -> TtsException.InitFailed(
                FfiConverterString.read(buf),
                )
            4 -> TtsException.SynthesisFailed(
                FfiConverterString.read(buf),
                )
            5 -> TtsException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: TtsException): ULong {
        // The outer when has only an else branch and just returns the inner result. The size is 4
        // bytes for the tag plus whatever FfiConverterString reports for the single field; for
        // ModelDirMissing that is 4 plus the encoded size of path.
        return when(value) {
            else -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                return when(value) {
                    is TtsException.ModelDirMissing -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`path`)
                        )
                    }
                    is TtsException.ModelFileMissing -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`detail`)
                        )
                    }
                    is TtsException.InitFailed -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`reason`)
                        )
                    }
                    is TtsException.SynthesisFailed -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`reason`)
                        )
                    }
                    is TtsException.InvalidArgument -> {
                        (
                            4UL
                            + FfiConverterString.allocationSize(value.`reason`)
                        )
                    }
                }
            }
        }
    }

    override fun write(value: TtsException, buf: ByteBuffer) {
        when(value) {
            is TtsException.ModelDirMissing -> {
                // Tag 1 must stay paired with branch 1 in read; any mismatch would make read
                // decode this error as a different subclass.
                buf.putInt(1)
                FfiConverterString.write(value.`path`, buf)
                Unit
            }
            is TtsException.ModelFileMissing -> {
                buf.putInt(2)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is TtsException.InitFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is TtsException.SynthesisFailed -> {
                buf.putInt(4)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is TtsException.InvalidArgument -> {
                buf.putInt(5)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
