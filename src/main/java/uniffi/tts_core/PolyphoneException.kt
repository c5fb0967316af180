/*
 * Sealed exception hierarchy for polyphone errors, one subclass per failure case. Subclasses with
 * fields build their message from those fields as name=value pairs. Because the class is sealed, a
 * `when` over these cases can be exhaustive without an else branch. Errors that arrive as a
 * RustBuffer become the matching subclass through the ErrorHandler companion.
 */
package uniffi.tts_core

sealed class PolyphoneException: kotlin.Exception() {
        
        /**
         * The message lists all three fields, e.g. word=ab, wordChars=2, pinyinCount=1.
         */
        class CountMismatch(
            val word: kotlin.String, 
            val wordChars: kotlin.UInt, 
            val pinyinCount: kotlin.UInt) : PolyphoneException(){
                override val message
                    get() = "word=${ word }, wordChars=${ wordChars }, pinyinCount=${ pinyinCount }"
            }
        
        /**
         * Carries no fields, so the subclass itself is the whole error; EmptyWord and MissingDash
         * have the same shape.
         */
        class EmptyPinyin() : PolyphoneException() {
            override val message
                get() = ""
        }
        
        class EmptyWord() : PolyphoneException() {
            override val message
                get() = ""
        }
        
        class InvalidPinyin(
            val pinyin: kotlin.String) : PolyphoneException(){
                override val message
                    get() = "pinyin=${ pinyin }"
            }
        
        class Io(
            val detail: kotlin.String) : PolyphoneException(){
                override val message
                    get() = "detail=${ detail }"
            }
        
        class LexiconMissing(
            val path: kotlin.String) : PolyphoneException(){
                override val message
                    get() = "path=${ path }"
            }
        
        /**
         * Same path=... message format as LexiconMissing, so only the class tells the two apart.
         */
        class LexiconReadonly(
            val path: kotlin.String) : PolyphoneException(){
                override val message
                    get() = "path=${ path }"
            }
        
        class MissingDash() : PolyphoneException() {
            override val message
                get() = ""
        }
        
        class PinyinDecompose(
            val pinyin: kotlin.String) : PolyphoneException(){
                override val message
                    get() = "pinyin=${ pinyin }"
            }
        

        /**
         * Delegates decoding to FfiConverterTypePolyphoneError; as the companion, it can be passed
         * as PolyphoneException wherever this error handler is expected.
         */
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PolyphoneException> {
            override fun lift(error_buf: RustBuffer.ByValue): PolyphoneException = FfiConverterTypePolyphoneError.lift(error_buf)
        }
    }
