package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * Same layout as the other error converters: a 4-byte tag from 1 to 3, followed by exactly one
 * string field.
 */
object FfiConverterTypeRegistryError : FfiConverterRustBuffer<RegistryException> {
    override fun read(buf: ByteBuffer): RegistryException {
        // An unknown tag means the two ends disagree on the variant list, so this throws instead
        // of guessing a variant.
        return when(buf.getInt()) {
            1 -> RegistryException.ParseFailed(
                FfiConverterString.read(buf),
                )
            2 -> RegistryException.MissingField(
                FfiConverterString.read(buf),
                )
            3 -> RegistryException.TypeMismatch(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs the 4-byte tag plus one string. For example, ParseFailed is 4 plus the
     * encoded size of its reason.
     */
    override fun allocationSize(value: RegistryException): ULong {
        return when(value) {
        else -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            when(value) {
                is RegistryException.ParseFailed -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.reason)
                )
                is RegistryException.MissingField -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.field)
                )
                is RegistryException.TypeMismatch -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.detail)
                )
            }
        }
        }
    }

    /**
     * These tag numbers must match those in read. Renumbering only one side would hand back a
     * different error with the same string.
     */
    override fun write(value: RegistryException, buf: ByteBuffer) {
        when(value) {
            is RegistryException.ParseFailed -> {
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is RegistryException.MissingField -> {
                buf.putInt(2)
                FfiConverterString.write(value.field, buf)
                Unit
            }
            is RegistryException.TypeMismatch -> {
                buf.putInt(3)
                FfiConverterString.write(value.detail, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
