/*
 * A process-wide singleton that owns at most one TTSService and one TtsPlaybackQueueController at
 * a time, creating each on first use and dropping both on release(). preload() resolves a model
 * from the config, may first ask the callback to approve a download, then loads the model on a
 * background coroutine while moving the state through INITIALIZING, DOWNLOADING and READY, or to
 * ERROR. play() needs a loaded model; without one it starts preload() and drops the text. Queue
 * events update the shared state and are forwarded to the callback on the main thread through
 * dispatch(). A preload result is ignored when release() has replaced the service it was started
 * on.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import uniffi.tts_core.TtsPlaybackPriority

/**
 * Facade for the sherpa-onnx TTS runtime: model preload, playback and state callbacks.
 */
object DriverSherpaTtsSdk {

    private const val TAG = "DriverSherpaTtsSdk"

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope, so later preloads
     * can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile private var appContext: Context? = null
    @Volatile private var callback: DriverSherpaTtsCallback? = null
    @Volatile private var config: DriverSherpaTtsConfig = DriverSherpaTtsConfig()
    @Volatile private var service: TTSService? = null
    @Volatile private var queue: TtsPlaybackQueueController? = null

    /**
     * Plain set() with no compare, so whichever thread writes last decides the reported state.
     */
    private val stateRef = AtomicReference(DriverSherpaTtsState.IDLE)

    @JvmStatic
    fun hasPendingOrtNativeCrash(context: Context): Boolean {
        return SherpaTtsCrashGuard.hasPendingMarker(context)
    }

    @JvmStatic
    fun readPendingOrtNativeCrash(context: Context): DriverSherpaTtsOrtCrashMarker? {
        return SherpaTtsCrashGuard.readPendingMarker(context)
    }

    @JvmStatic
    fun consumePendingOrtNativeCrash(context: Context): Boolean {
        return SherpaTtsCrashGuard.consumePendingMarker(context)
    }

    @JvmStatic
    @JvmOverloads
    fun initialize(
        context: Context,
        config: DriverSherpaTtsConfig = DriverSherpaTtsConfig(),
        callback: DriverSherpaTtsCallback? = null,
    ) {
        appContext = context.applicationContext
        this.config = config
        this.callback = callback
        // An existing service is kept as is, so calling initialize again with a new config does
        // not rebuild it.
        getOrCreateService(context.applicationContext)
        setState(DriverSherpaTtsState.IDLE)
    }

    @JvmStatic
    @JvmOverloads
    fun preload(
        context: Context,
        config: DriverSherpaTtsConfig = this.config,
    ) {
        val app = context.applicationContext
        appContext = app
        this.config = config

        // With no model for the locale, the state goes to ERROR and nothing is loaded.
        val model = config.resolveModel()
        if (model == null) {
            reportError(
                code = "unsupported_locale",
                message = "No TTS model is registered for locale=${config.locale}",
            )
            return
        }

        val svc = getOrCreateService(app)
        val prompt = svc.modelManager.getDownloadPromptInfo(model.lang, model.modelId)
        // The model counts as local if a ready download directory exists or the model is bundled;
        // only then is the download prompt skipped.
        val hasLocalRuntime = svc.modelManager.getReadyModelDirLocal(model.lang, model.modelId) != null ||
            svc.modelManager.hasBundledModel(model.lang, model.modelId)

        // The prompt is only a notification: loading below starts either way, under the configured
        // network policy.
        if (!hasLocalRuntime && prompt != null) {
            dispatch {
                val promptCallback = callback ?: return@dispatch
                // True only for policy ANY while not on Wi-Fi; WIFI_ONLY always gives false. Wi-Fi
                // is checked when the block runs, which may be after a post to the main thread.
                val requiresWifi = config.downloadPolicy == DriverSherpaTtsDownloadPolicy.ANY && !isOnWifi(app)
                promptCallback.onDownloadRequired(
                    lang = model.lang,
                    modelId = model.modelId,
                    estimatedBytes = prompt.remainingBytes,
                    cellularConfirmationRequired = requiresWifi,
                )
            }
        }

        // Set synchronously before launching, so state() read right after preload() already shows
        // INITIALIZING.
        setState(DriverSherpaTtsState.INITIALIZING)
        scope.launch {
            try {
                svc.setCacheEnabled(config.cacheEnabled)
                svc.initOrThrow(
                    lang = model.lang,
                    modelId = model.modelId,
                    networkPolicy = config.downloadPolicy.toNetworkPolicy(),
                ) { progress ->
                    if (service !== svc) return@initOrThrow
                    // Each progress event from the current service moves the state to DOWNLOADING,
                    // even if it is already there.
                    setState(DriverSherpaTtsState.DOWNLOADING)
                    dispatch {
                        callback?.onDownloadProgress(
                            fileName = progress.fileName,
                            bytesDownloaded = progress.bytesDownloaded,
                            totalBytes = progress.totalBytes,
                            phase = progress.phase,
                            percent = progress.percent,
                        )
                    }
                }

                // A release() during loading discards this service, so its result is dropped.
                if (service !== svc) return@launch
                setState(DriverSherpaTtsState.READY)
                TtsTelemetry.logInstallStatus(model.lang, model.modelId, "ready")
                dispatch {
                    callback?.onReady(model.lang, model.modelId)
                }
            } catch (t: Throwable) {
                // Failures from a service that release() discarded are dropped as well, so they
                // cannot overwrite RELEASED with ERROR.
                if (service !== svc) return@launch
                reportError(
                    code = "preload_failed",
                    message = t.message ?: t.javaClass.simpleName,
                    cause = t,
                )
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun play(
        context: Context,
        text: String,
        priority: DriverSherpaTtsPriority = DriverSherpaTtsPriority.QUEUE,
        speed: Float = config.speed,
        speakerId: Int = config.speakerId,
        forceBatch: Boolean = config.forceBatch,
        dedupeKey: String? = null,
        startTimeoutMs: Long = config.startTimeoutMs,
    ): String? {
        // Blank text returns null before any service is created.
        if (text.isBlank()) return null
        val app = context.applicationContext
        appContext = app
        val svc = getOrCreateService(app)
        // The text is not queued here. The caller gets null and has to call play again after
        // onReady.
        if (svc.loadedLang == null || svc.loadedModelId == null) {
            preload(app, config)
            Log.w(TAG, "play skipped: TTS model is not ready")
            return null
        }

        svc.setCacheEnabled(config.cacheEnabled)
        // Filled in once speak() returns; the callbacks read it lazily.
        var resolvedPlaybackId: String? = null
        // Any callback that fires before speak() returns sees a null playback id.
        val playbackId = getOrCreateQueue(svc).speak(
            text = text,
            priority = priority.toCorePriority(),
            speed = speed,
            speakerId = speakerId,
            forceBatch = forceBatch,
            cacheEnabled = config.cacheEnabled,
            tripId = "sdk",
            dedupeKey = dedupeKey,
            startTimeoutMs = startTimeoutMs,
            onPlaybackStart = {
                setState(DriverSherpaTtsState.PLAYING)
                dispatch { callback?.onPlaybackStart(resolvedPlaybackId) }
            },
            onSynthesisComplete = { metrics ->
                dispatch { callback?.onSynthesisComplete(resolvedPlaybackId, metrics) }
            },
            onPlaybackComplete = {
                setState(DriverSherpaTtsState.READY)
                dispatch { callback?.onPlaybackComplete(resolvedPlaybackId) }
            },
            onPlaybackTerminal = { terminal ->
                if (stateRef.get() != DriverSherpaTtsState.RELEASED &&
                    terminal.status != TtsPlaybackTerminalStatus.COMPLETED
                ) {
                    // A COMPLETED terminal leaves the state alone here. Other terminal statuses
                    // reset it to READY unless the SDK has been released.
                    setState(DriverSherpaTtsState.READY)
                }
                dispatch { callback?.onPlaybackTerminal(terminal) }
            },
        )
        resolvedPlaybackId = playbackId
        return playbackId
    }

    @JvmStatic
    fun stop() {
        // Pending queue entries are cleared first, then the service's current output is stopped.
        // The state becomes READY even if no model was ever loaded, unless the SDK was released.
        queue?.clear()
        service?.stop()
        if (stateRef.get() != DriverSherpaTtsState.RELEASED) {
            setState(DriverSherpaTtsState.READY)
        }
    }

    @JvmStatic
    fun clearCache() {
        service?.clearCache()
    }

    @JvmStatic
    fun release() {
        // Both references are nulled, so the next preload or play builds a fresh service and
        // queue. The state stays RELEASED until initialize or preload sets another one.
        queue?.release()
        queue = null
        service?.release()
        service = null
        setState(DriverSherpaTtsState.RELEASED)
    }

    @JvmStatic
    fun state(): DriverSherpaTtsState = stateRef.get()

    @JvmStatic
    fun loadedModel(): SherpaTtsModel? {
        // Returns null unless a service exists and both its language and model id are set.
        val svc = service ?: return null
        val lang = svc.loadedLang ?: return null
        val modelId = svc.loadedModelId ?: return null
        return SherpaTtsModel(lang = lang, modelId = modelId)
    }

    /**
     * The application context is used, so the service never holds an Activity.
     */
    private fun getOrCreateService(context: Context): TTSService {
        service?.let { return it }
        val created = TTSService(context.applicationContext)
        service = created
        return created
    }

    private fun getOrCreateQueue(service: TTSService): TtsPlaybackQueueController {
        queue?.let { return it }
        val created = TtsPlaybackQueueController(service)
        queue = created
        return created
    }

    /**
     * The callback is read when the dispatched block runs, not when the state was set.
     */
    private fun setState(state: DriverSherpaTtsState) {
        stateRef.set(state)
        dispatch { callback?.onStateChanged(state) }
    }

    /**
     * Logs the error, sets ERROR, then sends onError with the same code, message and cause.
     */
    private fun reportError(code: String, message: String, cause: Throwable? = null) {
        Log.e(TAG, "$code: $message", cause)
        setState(DriverSherpaTtsState.ERROR)
        dispatch {
            callback?.onError(DriverSherpaTtsError(code = code, message = message, cause = cause))
        }
    }

    /**
     * On the main thread the block runs at once, so the callback fires before setState returns.
     * From other threads it is posted and runs later in post order.
     */
    private fun dispatch(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /**
     * One-to-one mapping to the core priority enum; no new cases are added here.
     */
    private fun DriverSherpaTtsPriority.toCorePriority(): TtsPlaybackPriority = when (this) {
        DriverSherpaTtsPriority.MUST_PLAY_NOW -> TtsPlaybackPriority.MUST_PLAY_NOW
        DriverSherpaTtsPriority.DROP_IF_BUSY -> TtsPlaybackPriority.DROP_IF_BUSY
        DriverSherpaTtsPriority.QUEUE -> TtsPlaybackPriority.QUEUE
    }

    private fun DriverSherpaTtsDownloadPolicy.toNetworkPolicy(): NetworkPolicy = when (this) {
        DriverSherpaTtsDownloadPolicy.WIFI_ONLY -> NetworkPolicy.WIFI_ONLY
        DriverSherpaTtsDownloadPolicy.ANY -> NetworkPolicy.ANY
    }

    /**
     * Returns false when the connectivity service, the active network or its capabilities are
     * missing. Otherwise it returns true only if the active network uses Wi-Fi.
     */
    private fun isOnWifi(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
