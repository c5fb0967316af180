/*
 * Moves the floating player between activities by listening to app-wide activity lifecycle events.
 * When an activity resumes, the bound activity returns to the foreground, while any other activity
 * takes over the view. A stop while the whole app is in the background pauses playback, and
 * destroying the bound activity detaches the view. Registration is undone by
 * unregisterActivityLifecycleCallbacks, which the delegate calls from dismiss.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ctrip.foundation.FoundationContextHolder

class CTVideoPlayerFloatingActivityLifecycleHandler(private val floatingDelegate: CTVideoPlayerFloatingDelegate) {

    private var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private fun isViewBindActivity(activity: Activity): Boolean {
        return floatingDelegate.bindActivity == activity
    }

    fun registerActivityLifecycleCallbacks() {
        // Removes any callbacks this handler registered earlier, so that events are not handled
        // twice.
        unregisterActivityLifecycleCallbacks()
        activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                if (isViewBindActivity(activity)) {
                    floatingDelegate.switchToForeground()
                } else {
                    // Any other resumed activity takes over the floating view, and attachActivity
                    // first removes the view from its previous parent.
                    floatingDelegate.attachActivity(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // When one activity stops while another takes its place, the app stays in the
                // foreground, so playback pauses only once the whole app has gone to the
                // background.
                if (!FoundationContextHolder.isAppOnForeground()) {
                    floatingDelegate.switchToBackgroundPause()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Only the destruction of the bound activity matters here, and destroying other
                // activities leaves the view where it is.
                if (isViewBindActivity(activity)) {
                    floatingDelegate.detachActivity()
                }
            }
        }
        FoundationContextHolder.getApplication()
            .registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun unregisterActivityLifecycleCallbacks() {
        activityLifecycleCallbacks?.let {
            FoundationContextHolder.getApplication()
                .unregisterActivityLifecycleCallbacks(it)
        }
    }
}
