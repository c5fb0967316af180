/*
 * Keeps DriverTtsBootstrap's foregroundActivityRef pointing at the activity that is currently
 * resumed. A weak reference is used so the tracker never keeps a finished activity alive.
 */
package com.preference.driver.tts.sherpaonnx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.foregroundActivityRef
import java.lang.ref.WeakReference

internal class ForegroundActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        foregroundActivityRef = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) {
        // Cleared only while it still refers to this exact instance, so a pause arriving from some
        // other activity leaves the current reference intact.
        if (foregroundActivityRef?.get() === activity) {
            foregroundActivityRef = null
        }
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // Covers a destroy that is not preceded by a matching pause clearing the reference, using
        // the same identity check.
        if (foregroundActivityRef?.get() === activity) {
            foregroundActivityRef = null
        }
    }
}
