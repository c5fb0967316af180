/*
 * UniffiCleaner backed by one JDK Cleaner. That Cleaner runs each cleanUpTask at most once, either
 * on an explicit clean or after its value becomes unreachable.
 */
package uniffi.tts_core

class JavaLangRefCleaner : UniffiCleaner {
    /**
     * Cleaner.create starts a dedicated cleaner thread for each JavaLangRefCleaner instance.
     */
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
