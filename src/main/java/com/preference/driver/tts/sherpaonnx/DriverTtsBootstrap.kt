/*
 * Process-wide holder for the offline TTS service, its playback queue and the one pending model
 * download. install registers activity tracking and a default network callback once.
 * preloadIfNeeded resolves the locale's model and, on a background coroutine, either starts the
 * init or parks a pending resume. Network callbacks and the confirm dialog feed tryResumePending
 * or startInit, and startInit's locked check of initialized and initInFlight lets only one init
 * start at a time.
 */
package com.preference.driver.tts.sherpaonnx

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.preference.driver.tts.sherpaonnx.download.DownloadNetworkRuntime
import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uniffi.tts_core.TtsPlaybackPriority

/**
 * App start-up of the offline TTS: loads the model of the current locale (from disk, the bundled
 * assets, or by download). It downloads silently on WiFi; on mobile data it asks first, and a
 * download that breaks off resumes when a fitting network comes back. Business speech goes
 * through [speakBatchWithQueue].
 */
object DriverTtsBootstrap {
    private const val TAG = "DriverTtsBootstrap"

    /** Which network a paused or postponed download may resume on. */
    enum class PendingDownloadPolicy { WIFI_ONLY, ANY, ANY_AFTER_USER_CONFIRM }

    enum class NetworkChangeReason { AVAILABLE, CAPABILITIES_CHANGED, LOST }

    /**
     * The single download waiting for a network. Scheduling another replaces it. It is cleared
     * once an init starts from it or the user confirms the dialog.
     */
    internal data class PendingAutoResume(val lang: String, val modelId: String, val policy: PendingDownloadPolicy)

    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failed preload or init coroutine from cancelling the scope for later
     * ones.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    @Volatile internal var appContext: Context? = null
    @Volatile internal var initialized = false
    /**
     * Set in startInit under the lock before the init coroutine launches. A concurrent preload,
     * resume or dialog confirm then returns early.
     */
    @Volatile internal var initInFlight = false
    @Volatile internal var promptDismissed = false
    @Volatile internal var pendingAutoResume: PendingAutoResume? = null
    @Volatile internal var foregroundActivityRef: WeakReference<Activity>? = null

    @Volatile private var service: TTSService? = null
    @Volatile private var queue: TtsPlaybackQueueController? = null
    @Volatile private var localeSource: LocaleSource? = null
    @Volatile private var installed = false
    /**
     * Set only after registration succeeds, so a failed or skipped attempt is tried again by the
     * next scheduleAutoResume.
     */
    @Volatile private var networkCallbackRegistered = false
    /** The user agreed to download on mobile data. */
    @Volatile private var cellularConfirmed = false
    /**
     * Set just before show and cleared on dismiss, so a second prompt cannot stack on top of an
     * open one.
     */
    @Volatile private var dialogShowing = false
    private var resumePromptCallback: ResumePromptCallback? = null

    @JvmStatic
    fun install(context: Context) {
        val app = context.applicationContext
        // Assigned before the installed check, so every call refreshes appContext, although only
        // the first call registers callbacks.
        appContext = app
        if (installed) return
        installed = true
        (app as? Application)?.registerActivityLifecycleCallbacks(ForegroundActivityTracker())
        getOrCreateService(app)
        registerNetworkCallback(app)
    }

    @JvmStatic
    fun setCurrentLocaleProvider(provider: LocaleSource?) {
        localeSource = provider
    }

    @JvmStatic
    fun setDevTraceLogger(logger: DevTraceLogger?) {
        TtsTelemetry.setLogger(logger)
    }

    /** Null until [install] ran. */
    @JvmStatic
    fun getService(): TTSService? = service

    @JvmStatic
    fun preloadIfNeeded(context: Context) {
        val app = context.applicationContext
        appContext = app
        // Returns at once once initialized or initInFlight is set. The locale is read fresh on
        // each call, so a provider set later affects the next preload.
        if (initialized || initInFlight) return
        val model = DriverSherpaTtsConfig(locale = localeSource?.getLocale()).resolveModel()
        if (model == null) {
            Log.w(TAG, "no TTS model for locale=${localeSource?.getLocale()}")
            return
        }
        val manager = getOrCreateService(app).modelManager
        // The checks read the registry and the disk, so they run off the caller's thread.
        scope.launch { decidePreload(app, model, manager) }
    }

    /**
     * The branch order sets the priority. A ready local or bundled model starts at once with ANY.
     * Otherwise WiFi starts a WIFI_ONLY download. Otherwise a stored ANY download resumes on any
     * network. Otherwise the model is parked as ANY_AFTER_USER_CONFIRM and the prompt is tried
     * now. Example: no local copy, on mobile data, stored policy WIFI_ONLY falls to the last
     * branch.
     */
    private fun decidePreload(app: Context, model: SherpaTtsModel, manager: ModelManager) {
        val hasLocal = manager.getReadyModelDirLocal(model.lang, model.modelId) != null ||
            manager.hasBundledModel(model.lang, model.modelId)
        when {
            hasLocal -> startInit(app, model.lang, model.modelId, NetworkPolicy.ANY, null)
            isOnWifi(app) -> startInit(app, model.lang, model.modelId, NetworkPolicy.WIFI_ONLY, null)
            // A download the user already let run on mobile data goes on without asking again.
            manager.getResumableDownloadPolicy(model.lang, model.modelId) == NetworkPolicy.ANY && hasActiveNetwork(app) ->
                startInit(app, model.lang, model.modelId, NetworkPolicy.ANY, null)
            else -> scheduleAutoResume(app, model.lang, model.modelId, PendingDownloadPolicy.ANY_AFTER_USER_CONFIRM, true)
        }
    }

    /**
     * Speaks [text] through the playback queue with batch synthesis. Unless
     * [allowProviderFallback], a task for another model than the loaded one is dropped
     * (model_mismatch). volume, payloadSeq and deleteAfterSpeak are the legacy player's call form;
     * Sherpa plays at stream volume.
     */
    @JvmStatic
    fun speakBatchWithQueue(
        context: Context,
        text: String,
        priority: TtsPlaybackPriority,
        volume: Float,
        payloadSeq: Int,
        deleteAfterSpeak: Boolean,
        cacheEnabled: Boolean,
        lang: String?,
        modelId: String?,
        allowProviderFallback: Boolean,
        source: String,
        startedCallback: ((String?) -> Unit)?,
        playbackStartEventCallback: (() -> Unit)?,
        synthesisMetricsCallback: ((TtsSynthesisMetrics) -> Unit)?,
        requestId: String?,
        playbackStartTimeoutMs: Long,
        terminalCallback: (TtsPlaybackTerminalResult) -> Unit,
    ): String {
        // Works without install: the service is created on demand, and the queue is built once by
        // double-checked locking on the object.
        val svc = getOrCreateService(context.applicationContext)
        val controller = queue ?: synchronized(this) {
            queue ?: TtsPlaybackQueueController(svc).also { queue = it }
        }
        // Speed 1.0 and speaker 0 are fixed. source becomes the tripId and requestId the dedupe
        // key.
        val taskId = controller.speak(
            text = text,
            priority = priority,
            speed = 1.0f,
            speakerId = 0,
            forceBatch = true,
            cacheEnabled = cacheEnabled,
            tripId = source,
            dedupeKey = requestId,
            startTimeoutMs = playbackStartTimeoutMs,
            onPlaybackStart = playbackStartEventCallback,
            onSynthesisComplete = synthesisMetricsCallback,
            onPlaybackComplete = null,
            onPlaybackTerminal = terminalCallback,
            expectedModelId = if (allowProviderFallback) null else modelId,
        )
        // startedCallback runs on the calling thread with the task id, before the id is returned.
        startedCallback?.invoke(taskId)
        return taskId
    }

    @JvmStatic
    fun clearPlaybackQueue() {
        queue?.clear()
    }

    private fun getOrCreateService(context: Context): TTSService =
        service ?: synchronized(this) {
            service ?: TTSService(context.applicationContext).also { service = it }
        }

    private fun startInit(ctx: Context, lang: String, modelId: String, policy: NetworkPolicy, feedbackCtx: Context?) {
        // The check and the set of initInFlight happen under one lock, so of two racing callers
        // only the first launches an init. The other returns without starting anything.
        synchronized(this) {
            if (initialized || initInFlight) return
            initInFlight = true
        }
        val svc = getOrCreateService(ctx)
        Log.i(TAG, "preload start lang=$lang modelId=$modelId policy=$policy")
        scope.launch { launchInit(svc, lang, modelId, policy, feedbackCtx) }
    }

    internal fun hasActiveNetwork(ctx: Context): Boolean = DownloadNetworkRuntime(ctx).hasActiveNetwork()

    internal fun isOnWifi(ctx: Context): Boolean = DownloadNetworkRuntime(ctx).isOnWifiNetwork()

    /**
     * A WiFi-only download waits for WiFi again. Any other waits for any network once the user
     * has agreed to mobile data, or while WiFi is still up; otherwise mobile data needs a new yes.
     */
    internal fun recoverablePolicyAfterPause(
        resumePolicy: NetworkPolicy,
        hasAnyNetwork: Boolean,
        onWifi: Boolean,
    ): PendingDownloadPolicy = when {
        resumePolicy == NetworkPolicy.WIFI_ONLY -> PendingDownloadPolicy.WIFI_ONLY
        // Examples: ANY with cellularConfirmed gives ANY. ANY, unconfirmed, with a network while
        // on WiFi gives ANY. ANY, unconfirmed, on mobile data only or with no network, gives
        // ANY_AFTER_USER_CONFIRM.
        cellularConfirmed || (hasAnyNetwork && onWifi) -> PendingDownloadPolicy.ANY
        else -> PendingDownloadPolicy.ANY_AFTER_USER_CONFIRM
    }

    internal fun scheduleAutoResume(
        ctx: Context,
        lang: String,
        modelId: String,
        policy: PendingDownloadPolicy,
        showConfirmImmediately: Boolean,
    ) {
        Log.i(TAG, "auto resume pending lang=$lang modelId=$modelId policy=$policy")
        pendingAutoResume = PendingAutoResume(lang, modelId, policy)
        registerNetworkCallback(ctx.applicationContext)
        // When true, tryResumePending runs now with prompting allowed. It may start the init at
        // once or, for ANY_AFTER_USER_CONFIRM on mobile data, ask the user.
        if (showConfirmImmediately) tryResumePending(ctx.applicationContext, allowPrompt = true)
    }

    internal fun handleDownloadNetworkChanged(ctx: Context, reason: NetworkChangeReason, network: Network) {
        if (reason == NetworkChangeReason.LOST) return
        // LOST cannot resume anything. Only AVAILABLE may raise the mobile-data prompt, so
        // capability updates retry silently without raising the dialog again.
        tryResumePending(ctx.applicationContext, allowPrompt = reason == NetworkChangeReason.AVAILABLE)
    }

    /**
     * Synchronized on the object, the same monitor as startInit's block, so that nested lock is
     * re-entered rather than blocking.
     */
    @Synchronized
    private fun tryResumePending(ctx: Context, allowPrompt: Boolean) {
        val pending = pendingAutoResume ?: return
        if (initialized || initInFlight) return
        val wifi = isOnWifi(ctx)
        // Maps the waiting policy to the NetworkPolicy for this start, or to null to keep waiting.
        // Example: ANY_AFTER_USER_CONFIRM on WiFi starts a WIFI_ONLY download without asking.
        val policy = when (pending.policy) {
            PendingDownloadPolicy.WIFI_ONLY -> if (wifi) NetworkPolicy.WIFI_ONLY else null
            PendingDownloadPolicy.ANY -> if (hasActiveNetwork(ctx)) NetworkPolicy.ANY else null
            PendingDownloadPolicy.ANY_AFTER_USER_CONFIRM -> if (wifi) {
                NetworkPolicy.WIFI_ONLY
            } else {
                // On mobile data the prompt is only requested. null keeps the entry pending, so a
                // confirm or a later WiFi connection can still start it.
                if (allowPrompt && hasActiveNetwork(ctx)) requestDownloadPrompt(ctx, pending.lang, pending.modelId, "mobile network")
                null
            }
        } ?: return
        pendingAutoResume = null
        startInit(ctx, pending.lang, pending.modelId, policy, null)
    }

    /** Shows the download question on the foreground activity, or on the next one resumed. */
    internal fun requestDownloadPrompt(appContext: Context, lang: String, modelId: String, reason: String) {
        Log.i(TAG, "download prompt requested lang=$lang modelId=$modelId reason=$reason")
        // With a usable foreground activity, the dialog is posted to the main thread. Otherwise a
        // ResumePromptCallback is registered on the Application, replacing any earlier one, so
        // only one waits.
        val activity = foregroundActivityRef?.get()
        if (activity != null && isUsableActivity(activity)) {
            mainHandler.post { showConfirmDialog(activity, lang, modelId) }
            return
        }
        val application = appContext.applicationContext as? Application ?: return
        synchronized(this) {
            resumePromptCallback?.let { application.unregisterActivityLifecycleCallbacks(it) }
            resumePromptCallback = ResumePromptCallback(application, lang, modelId).also {
                application.registerActivityLifecycleCallbacks(it)
            }
        }
    }

    internal fun isUsableActivity(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    internal fun showConfirmDialog(activity: Activity, lang: String, modelId: String) {
        // Runs on the main thread. It bails out while a dialog is open, once an init is running or
        // done, or when the activity is finishing or destroyed.
        if (dialogShowing || initialized || initInFlight || !isUsableActivity(activity)) return
        val t = DownloadTextProvider.getTexts(activity)
        val info = service?.modelManager?.getDownloadPromptInfo(lang, modelId)
        val size = if (info == null || info.hasUnknownRemainingBytes) t.unknownSize else ThrottledProgress.formatBytes(info.remainingBytes)
        val app = activity.applicationContext
        dialogShowing = true
        AlertDialog.Builder(activity)
            .setTitle(t.dialogTitle)
            .setMessage(t.dialogMessage(size, if (isOnWifi(app)) t.wifiNetworkPrompt else t.mobileNetworkPrompt))
            .setCancelable(false)
            .setPositiveButton(t.downloadButton) { _, _ ->
                promptDismissed = false
                // From now on, recoverablePolicyAfterPause returns ANY, so a paused download
                // resumes on mobile data without asking again.
                cellularConfirmed = true
                pendingAutoResume = null
                Toast.makeText(app, t.startToast, Toast.LENGTH_SHORT).show()
                startInit(app, lang, modelId, NetworkPolicy.ANY, app)
            }
            .setNegativeButton(t.cancelButton) { _, _ ->
                promptDismissed = true
                Toast.makeText(app, t.wifiAutoToast, Toast.LENGTH_SHORT).show()
                // Parks a WIFI_ONLY resume without prompting. tryResumePending never asks for that
                // policy, so this model waits for WiFi.
                scheduleAutoResume(app, lang, modelId, PendingDownloadPolicy.WIFI_ONLY, false)
            }
            .setOnDismissListener { dialogShowing = false }
            .show()
    }

    private fun registerNetworkCallback(app: Context) {
        if (networkCallbackRegistered) return
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            cm.registerDefaultNetworkCallback(NetworkChangeCallback(app))
            networkCallbackRegistered = true
        } catch (e: Exception) {
            Log.w(TAG, "register network callback failed: ${e.javaClass.simpleName}")
        }
    }
}
