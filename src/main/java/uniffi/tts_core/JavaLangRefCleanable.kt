/*
 * Adapts a JDK Cleaner.Cleanable to UniffiCleaner.Cleanable by delegating clean to it.
 */
package uniffi.tts_core

class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
