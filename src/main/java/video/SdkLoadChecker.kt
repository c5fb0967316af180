package video

import ctrip.android.dynamic.manager.CTSDKLoadManager
import ctrip.foundation.FoundationContextHolder
import kotlin.jvm.JvmStatic

/**
 * Checks whether the dynamically loaded LiveStream SDK is available.
 */
object SdkLoadChecker {

    /**
     * Check if the LiveStream SDK is loaded
     * @return true if SDK is loaded, false otherwise
     */
    @JvmStatic
    fun isSdkLoaded(): Boolean {
        // Without a context the check cannot run, so the SDK counts as not loaded and callers skip
        // the SDK classes.
        if (FoundationContextHolder.getContext() != null) {
            return CTSDKLoadManager.checkSDKLoad(FoundationContextHolder.getContext(), "LiveStream")
        }
        return false
    }
}
