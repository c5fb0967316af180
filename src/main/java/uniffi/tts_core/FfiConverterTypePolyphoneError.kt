package uniffi.tts_core

import java.nio.ByteBuffer

/**
 * Maps PolyphoneException to and from a buffer. Each value is a 4-byte variant tag numbered 1 to
 * 9, followed by that variant's fields in declaration order.
 */
object FfiConverterTypePolyphoneError : FfiConverterRustBuffer<PolyphoneException> {
    override fun read(buf: ByteBuffer): PolyphoneException {
        // The tag is read first. A value outside 1 to 9 means the two ends disagree on the variant
        // list, so this throws rather than decoding a wrong variant.
        return when(buf.getInt()) {
            1 -> PolyphoneException.MissingDash()
            2 -> PolyphoneException.EmptyWord()
            3 -> PolyphoneException.EmptyPinyin()
            4 -> PolyphoneException.InvalidPinyin(
                FfiConverterString.read(buf),
                )
            // Fields must be read in the same order write emits them: word, then wordChars, then
            // pinyinCount. Nothing in the buffer marks where one field ends.
            5 -> PolyphoneException.CountMismatch(
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                )
            6 -> PolyphoneException.PinyinDecompose(
                FfiConverterString.read(buf),
                )
            7 -> PolyphoneException.LexiconMissing(
                FfiConverterString.read(buf),
                )
            8 -> PolyphoneException.LexiconReadonly(
                FfiConverterString.read(buf),
                )
            9 -> PolyphoneException.Io(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The result must equal the bytes write emits for the same value. For example, MissingDash is
     * just the 4-byte tag, while InvalidPinyin is 4 plus the encoded size of its pinyin string.
     */
    override fun allocationSize(value: PolyphoneException): ULong {
        return when(value) {
        else -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            when(value) {
                is PolyphoneException.MissingDash -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                )
                is PolyphoneException.EmptyWord -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                )
                is PolyphoneException.EmptyPinyin -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                )
                is PolyphoneException.InvalidPinyin -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.pinyin)
                )
                is PolyphoneException.CountMismatch -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.word)
                    + FfiConverterUInt.allocationSize(value.wordChars)
                    + FfiConverterUInt.allocationSize(value.pinyinCount)
                )
                is PolyphoneException.PinyinDecompose -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.pinyin)
                )
                is PolyphoneException.LexiconMissing -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.path)
                )
                is PolyphoneException.LexiconReadonly -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.path)
                )
                is PolyphoneException.Io -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.detail)
                )
            }
        }
        }
    }

    /**
     * These tag numbers must stay identical to the ones read matches on. Renumbering only one side
     * would decode a different variant without any error.
     */
    override fun write(value: PolyphoneException, buf: ByteBuffer) {
        when(value) {
            is PolyphoneException.MissingDash -> {
                buf.putInt(1)
                Unit
            }
            is PolyphoneException.EmptyWord -> {
                buf.putInt(2)
                Unit
            }
            is PolyphoneException.EmptyPinyin -> {
                buf.putInt(3)
                Unit
            }
            is PolyphoneException.InvalidPinyin -> {
                buf.putInt(4)
                FfiConverterString.write(value.pinyin, buf)
                Unit
            }
            is PolyphoneException.CountMismatch -> {
                buf.putInt(5)
                FfiConverterString.write(value.word, buf)
                FfiConverterUInt.write(value.wordChars, buf)
                FfiConverterUInt.write(value.pinyinCount, buf)
                Unit
            }
            is PolyphoneException.PinyinDecompose -> {
                buf.putInt(6)
                FfiConverterString.write(value.pinyin, buf)
                Unit
            }
            is PolyphoneException.LexiconMissing -> {
                buf.putInt(7)
                FfiConverterString.write(value.path, buf)
                Unit
            }
            is PolyphoneException.LexiconReadonly -> {
                buf.putInt(8)
                FfiConverterString.write(value.path, buf)
                Unit
            }
            is PolyphoneException.Io -> {
                buf.putInt(9)
                FfiConverterString.write(value.detail, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
