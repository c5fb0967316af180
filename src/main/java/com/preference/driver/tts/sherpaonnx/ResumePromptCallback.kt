/*
 * Waits for the next resumed activity and shows the download confirmation dialog for lang and
 * modelId there. It skips the dialog when initialization has finished or is running, or when an
 * earlier prompt was dismissed for a different download.
 */
package com.preference.driver.tts.sherpaonnx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.initInFlight
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.initialized
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.isUsableActivity
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.mainHandler
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.pendingAutoResume
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.promptDismissed
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.showConfirmDialog

// One-shot callback: unregisters itself on the first resumed activity and shows the confirm dialog there.
internal class ResumePromptCallback(
    private val application: Application,
    private val lang: String,
    private val modelId: String,
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // Unregistered before any check, so even a skipped case never reacts to later resumes.
        application.unregisterActivityLifecycleCallbacks(this)
        val pending = pendingAutoResume
        // A null pending counts as changed. Example: pending has the same lang but a different
        // modelId, so languageChanged is true and a dismissed prompt stays hidden.
        val languageChanged = pending == null || pending.lang != lang || pending.modelId != modelId
        // A dismissed prompt is only shown again for the pending download of the same lang/model.
        if ((promptDismissed && languageChanged) || initialized || initInFlight) {
            return
        }
        // Because the callback has already been removed, an unusable activity means no dialog from
        // this instance at all.
        if (!isUsableActivity(activity)) {
            return
        }
        // Posted so the dialog is created after this lifecycle callback has returned.
        mainHandler.post {
            showConfirmDialog(activity, lang, modelId)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
