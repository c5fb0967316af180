/*
 * Decides once per process whether Sherpa TTS may initialize, and caches the answer for every
 * later caller. On the first call, any pending crash-guard marker is checked against Android's
 * recorded process exits. Sherpa is disabled only when the main process exited with a native-crash
 * reason close to the marker time; that decision is persisted together with the app version and
 * the gate policy version. With no marker, a persisted disable is honored only while both versions
 * still match; otherwise the gate's preferences are wiped and Sherpa is retried. Each decision
 * passes through reportCrashGate, but only bootstrap reports are forwarded as a dev trace.
 */
package app.tts.crashgate

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.Log
import com.preference.driver.tts.sherpaonnx.DriverSherpaTtsOrtCrashMarker
import com.preference.driver.tts.sherpaonnx.SherpaTtsCrashGuard
import app.system.AppInfo
import ctrip.foundation.util.UBTLogUtil

/**
 * Sherpa TTS 的 ORT native crash 闸门。
 *
 * 1. 只有确认了 native crash 的 pending 标记才会禁用 Sherpa。
 * 2. app 版本变化或闸门策略升级后清除旧的禁用状态，重新尝试 Sherpa。
 */
object SherpaCrashGate {
    private const val TAG = "SherpaTtsCrashGate"
    private const val PREFS_NAME = "sherpa_tts_crash_gate"
    private const val KEY_SHERPA_DISABLED = "sherpa_disabled"
    private const val KEY_DISABLED_APP_VERSION = "sherpa_disabled_app_version"
    private const val KEY_DISABLED_POLICY_VERSION = "sherpa_disabled_policy_version"
    /**
     * Written with every disable record. A stored value below this constant makes the next
     * evaluation wipe the record and retry Sherpa. Records lacking the key read back as 1, so
     * under value 2 they are always cleared.
     */
    private const val GATE_POLICY_VERSION = 2
    /**
     * With the lookahead below, an exit matches a marker when it falls between 5 s before and 10
     * min after the marker time. For example, a marker at 1,000,000 ms accepts exits stamped from
     * 995,000 through 1,600,000.
     */
    private const val MARKER_EXIT_TOLERANCE_MS = 5_000L
    private const val MARKER_EXIT_LOOKAHEAD_MS = 10 * 60 * 1_000L
    /**
     * Caps how many historical exit records are fetched when confirming a marker.
     */
    private const val MAX_EXIT_REASON_RECORDS = 20

    /**
     * Stays null until the first evaluation finishes, then holds the decision for the rest of the
     * process. It is volatile so that the lock-free read in isSherpaAllowed sees a value written
     * inside the synchronized block.
     */
    @Volatile
    private var cachedResult: Boolean? = null

    @JvmStatic
    fun isSherpaAllowed(context: Context): Boolean {
        // Fast path: once a result exists, neither preferences nor exit history are read again, so
        // later preference changes take effect only after a process restart.
        cachedResult?.let { return it }
        return synchronized(this) {
            // Re-checks under the lock so that concurrent first callers run evaluateCrashGate only
            // once.
            cachedResult ?: evaluateCrashGate(context.applicationContext).also {
                cachedResult = it
            }
        }
    }

    private fun evaluateCrashGate(appContext: Context): Boolean {
        // Falls back to an empty string if the lookup throws. An empty version skips the
        // upgrade-retry branch further down.
        val currentAppVersionName = runCatching {
            AppInfo.getVersionName(appContext)
        }.getOrNull().orEmpty()
        val pendingMarker = runCatching {
            SherpaTtsCrashGuard.readPendingMarker(appContext)
        }.getOrNull()

        // A marker takes precedence over any persisted state: both of its branches return before
        // the gate preferences are read.
        if (pendingMarker != null) {
            val review = reviewPendingMarker(appContext, pendingMarker)
            // The marker is consumed whatever the review found, so one marker is reviewed at most
            // once. The result is true if either the guard's consume call or the wipe of its
            // preference file succeeded.
            val markerConsumed = clearCrashGuardMarker(appContext)
            val baseFields = buildMarkerFields(pendingMarker).plus(review.toLogMap())
                .plus("markerConsumed" to markerConsumed.toString())
            if (review.isConfirmedNativeCrash) {
                // Stores the current version name, possibly empty, as the version at which Sherpa
                // was disabled, plus the current policy version.
                val disabledPersisted = markSherpaDisabled(appContext, currentAppVersionName)
                Log.w(
                    TAG,
                    "确认 Sherpa ORT native crash，本次起禁用 Sherpa，fallback 由 MobileConfig 控制。" +
                        "appVersion=$currentAppVersionName lang=${pendingMarker.lang} modelId=${pendingMarker.modelId} " +
                        "manufacturer=${pendingMarker.manufacturer} brand=${pendingMarker.brand} model=${pendingMarker.model}"
                )
                logGateDecision(
                    result = "disable_after_confirmed_ort_native_crash",
                    allowInit = false,
                    appVersion = currentAppVersionName,
                    disabledAtVersion = currentAppVersionName,
                    reason = "pending_ort_native_crash",
                    extras = baseFields.plus("disabledPersisted" to disabledPersisted.toString())
                )
                return false
            }
            Log.w(
                TAG,
                "检测到 Sherpa ORT pending 标记但未确认 native crash，本次清除标记并继续尝试 Sherpa。" +
                    "appVersion=$currentAppVersionName confirmation=${review.confirmation} " +
                    "lang=${pendingMarker.lang} modelId=${pendingMarker.modelId}"
            )
            logGateDecision(
                result = "allow_after_unconfirmed_pending_marker",
                allowInit = true,
                appVersion = currentAppVersionName,
                disabledAtVersion = "",
                reason = "pending_marker_unconfirmed",
                extras = baseFields
            )
            return true
        }

        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // No disable flag means either no crash was ever confirmed or an earlier retry wiped the
        // record.
        if (!prefs.getBoolean(KEY_SHERPA_DISABLED, false)) {
            logGateDecision("allow_no_crash_record", true, currentAppVersionName, "", "no_crash_record")
            return true
        }

        val disabledAppVersion = prefs.getString(KEY_DISABLED_APP_VERSION, "").orEmpty()
        // Example: disabled at "8.1" and now running "8.2", so the record is wiped and Sherpa is
        // tried again. When the current version is unknown (empty), this check is skipped and the
        // policy check decides.
        if (currentAppVersionName.isNotEmpty() && currentAppVersionName != disabledAppVersion) {
            // clear() drops every key in the gate file, including the flag, the stored version and
            // the policy version, so the next evaluation takes the no-record branch.
            val cleared = prefs.edit().clear().commit()
            logGateDecision(
                result = "retry_after_app_upgrade",
                allowInit = true,
                appVersion = currentAppVersionName,
                disabledAtVersion = disabledAppVersion,
                reason = "app_version_changed",
                extras = mapOf("clearCommitted" to cleared.toString())
            )
            return true
        }

        // Defaults to 1 for disable records written without a policy version.
        val disabledPolicyVersion = prefs.getInt(KEY_DISABLED_POLICY_VERSION, 1)
        if (disabledPolicyVersion < GATE_POLICY_VERSION) {
            val cleared = prefs.edit().clear().commit()
            logGateDecision(
                result = "retry_after_gate_policy_changed",
                allowInit = true,
                appVersion = currentAppVersionName,
                disabledAtVersion = disabledAppVersion,
                reason = "gate_policy_changed",
                extras = mapOf(
                    "disabledPolicyVersion" to disabledPolicyVersion.toString(),
                    "currentPolicyVersion" to GATE_POLICY_VERSION.toString(),
                    "clearCommitted" to cleared.toString()
                )
            )
            return true
        }

        // Reached only when the flag is set, the version either matches or is unknown, and the
        // stored policy is current.
        Log.w(
            TAG,
            "Sherpa 此前因原生崩溃被禁用，本次跳过初始化，fallback 由 MobileConfig 控制。" +
                "disabledAtVersion=$disabledAppVersion currentVersion=$currentAppVersionName"
        )
        logGateDecision(
            result = "skip_disabled_same_version",
            allowInit = false,
            appVersion = currentAppVersionName,
            disabledAtVersion = disabledAppVersion,
            reason = "previous_ort_native_crash_disabled",
            extras = mapOf(
                "disabledPolicyVersion" to disabledPolicyVersion.toString(),
                "currentPolicyVersion" to GATE_POLICY_VERSION.toString()
            )
        )
        return false
    }

    /**
     * Consumes the marker through the guard, then also wipes the guard's own preference file by
     * name. Each step's exception is swallowed into false, and the method reports success if
     * either step worked.
     */
    private fun clearCrashGuardMarker(appContext: Context): Boolean {
        val consumed = runCatching {
            SherpaTtsCrashGuard.consumePendingMarker(appContext)
        }.getOrDefault(false)
        val cleared = runCatching {
            appContext
                .getSharedPreferences("driver_sherpa_tts_crash_guard", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit()
        }.getOrDefault(false)
        return consumed || cleared
    }

    private fun markSherpaDisabled(appContext: Context, appVersionName: String): Boolean {
        return appContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_SHERPA_DISABLED, true)
            .putString(KEY_DISABLED_APP_VERSION, appVersionName)
            .putInt(KEY_DISABLED_POLICY_VERSION, GATE_POLICY_VERSION)
            .commit()
    }

    /**
     * Used for the gate's own decisions. Because reportUbt is false, these fields are assembled
     * but never sent as a dev trace.
     */
    private fun logGateDecision(
        result: String,
        allowInit: Boolean,
        appVersion: String,
        disabledAtVersion: String,
        reason: String,
        extras: Map<String, String> = emptyMap()
    ) {
        reportCrashGate(
            result = result,
            allowInit = allowInit,
            appVersion = appVersion,
            disabledAtVersion = disabledAtVersion,
            reason = reason,
            extras = extras,
            reportUbt = false
        )
    }

    /**
     * Entry point for callers outside the gate. Its reports are the only ones sent as a dev trace.
     * The stage value "bootstrap" replaces the default "crash_gate" because extras are applied
     * after the base fields.
     */
    @JvmStatic
    fun logBootstrapGate(
        context: Context,
        result: String,
        allowInit: Boolean,
        reason: String,
        extras: Map<String, String>
    ) {
        val appContext = context.applicationContext
        val appVersion = runCatching { AppInfo.getVersionName(appContext) }.getOrNull().orEmpty()
        reportCrashGate(
            result = result,
            allowInit = allowInit,
            appVersion = appVersion,
            disabledAtVersion = "",
            reason = reason,
            extras = extras.plus("stage" to "bootstrap"),
            reportUbt = true
        )
    }

    private fun reportCrashGate(
        result: String,
        allowInit: Boolean,
        appVersion: String,
        disabledAtVersion: String,
        reason: String,
        extras: Map<String, String>,
        reportUbt: Boolean
    ) {
        // Runs inside runCatching so that a reporting failure is only logged and never propagates
        // into the gate decision.
        runCatching {
            val fields = hashMapOf(
                "result" to result,
                "allowInit" to allowInit.toString(),
                "appVersion" to appVersion,
                "disabledAtVersion" to disabledAtVersion,
                "reason" to reason,
                "stage" to "crash_gate"
            )
            // Extras overwrite base fields that have the same key.
            fields.putAll(extras)
            if (reportUbt) {
                UBTLogUtil.logDevTrace("dcs_driver_tts_sherpa_ort_crash", fields)
            }
        }.onFailure {
            Log.w(TAG, "report sherpa ort crash gate failed: ${it.javaClass.simpleName}")
        }
    }

    /**
     * Each early return yields an unconfirmed review with a label naming why confirmation was
     * impossible. Only a matched exit whose reason is REASON_CRASH_NATIVE confirms a crash.
     */
    private fun reviewPendingMarker(
        appContext: Context,
        marker: DriverSherpaTtsOrtCrashMarker
    ): PendingMarkerReview {
        // Without a marker time, no exit record can be placed in the window.
        if (marker.markedAtMs <= 0L) {
            return PendingMarkerReview(
                confirmedNativeCrash = false,
                confirmation = "marker_missing_time"
            )
        }

        // getHistoricalProcessExitReasons exists only from API 30 (R), so on older devices a
        // marker never disables Sherpa.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return PendingMarkerReview(
                confirmedNativeCrash = false,
                confirmation = "exit_reason_api_unavailable"
            )
        }

        // The safe cast turns an unexpected service type into the unavailable result instead of an
        // exception.
        val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return PendingMarkerReview(
                confirmedNativeCrash = false,
                confirmation = "activity_manager_unavailable"
            )

        val exitInfoResult = runCatching {
            // A pid of 0 asks for records of all processes in the package, up to
            // MAX_EXIT_REASON_RECORDS.
            activityManager.getHistoricalProcessExitReasons(
                appContext.packageName,
                0,
                MAX_EXIT_REASON_RECORDS
            )
        }
        exitInfoResult.exceptionOrNull()?.let {
            return PendingMarkerReview(
                confirmedNativeCrash = false,
                confirmation = "exit_reason_query_failed:${it.javaClass.simpleName}"
            )
        }

        val exitInfos = exitInfoResult.getOrThrow()
        if (exitInfos.isEmpty()) {
            return PendingMarkerReview(
                confirmedNativeCrash = false,
                confirmation = "exit_reason_missing"
            )
        }

        // Picks the main-process exit inside the window that lies closest to the marker time. For
        // example, with a marker at 100,000 and exits at 98,000 and 160,000, the differences are
        // 2,000 and 60,000, so 98,000 is chosen.
        val matched = exitInfos
            .asSequence()
            .filter { isSameProcess(appContext.packageName, it) }
            .filter { isNearMarker(marker, it) }
            .minByOrNull { kotlin.math.abs(it.timestamp - marker.markedAtMs) }

        if (matched == null) {
            // Kept only for logging. The platform returns records newest first, so this is the
            // latest main-process exit even though it fell outside the window.
            val latest = exitInfos.firstOrNull { it.processName == appContext.packageName }
            return PendingMarkerReview(
                confirmedNativeCrash = false,
                confirmation = "exit_reason_not_matched",
                exitReason = latest?.let { exitReasonName(it.reason) }.orEmpty(),
                exitReasonCode = latest?.reason?.toString().orEmpty(),
                exitTimestampMs = latest?.timestamp?.toString().orEmpty(),
                exitProcessName = latest?.processName.orEmpty(),
                exitStatus = latest?.status?.toString().orEmpty(),
                exitImportance = latest?.importance?.toString().orEmpty(),
                exitDescription = latest?.description.orEmpty().take(120)
            )
        }

        // A matched exit for a different reason, such as low memory, is logged but still lets
        // Sherpa start.
        return PendingMarkerReview(
            confirmedNativeCrash = matched.reason == ApplicationExitInfo.REASON_CRASH_NATIVE,
            confirmation = if (matched.reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                "confirmed_native_crash"
            } else {
                "matched_non_native_exit"
            },
            exitReason = exitReasonName(matched.reason),
            exitReasonCode = matched.reason.toString(),
            exitTimestampMs = matched.timestamp.toString(),
            exitProcessName = matched.processName.orEmpty(),
            exitStatus = matched.status.toString(),
            exitImportance = matched.importance.toString(),
            exitDescription = matched.description.orEmpty().take(120)
        )
    }

    /**
     * Marker age is clamped to 0 when the clock reads earlier than the marker time, and left empty
     * when the marker has no time.
     */
    private fun buildMarkerFields(marker: DriverSherpaTtsOrtCrashMarker): Map<String, String> {
        val markerAgeMs = if (marker.markedAtMs > 0L) {
            (System.currentTimeMillis() - marker.markedAtMs).coerceAtLeast(0L).toString()
        } else {
            ""
        }
        return mapOf(
            "lang" to marker.lang.orEmpty(),
            "modelId" to marker.modelId.orEmpty(),
            "phase" to marker.phase.orEmpty(),
            "markerMarkedAtMs" to marker.markedAtMs.toString(),
            "markerElapsedRealtimeMs" to marker.elapsedRealtimeMs.toString(),
            "markerAgeMs" to markerAgeMs,
            "markerSdkInt" to marker.sdkInt.toString(),
            "manufacturer" to marker.manufacturer.orEmpty(),
            "brand" to marker.brand.orEmpty(),
            "model" to marker.model.orEmpty(),
            "device" to marker.device.orEmpty(),
            "product" to marker.product.orEmpty()
        )
    }

    /**
     * Only an exit of the process named exactly like the package counts; any other process of the
     * package never matches.
     */
    private fun isSameProcess(packageName: String, info: ApplicationExitInfo): Boolean {
        return info.processName == packageName
    }

    private fun isNearMarker(marker: DriverSherpaTtsOrtCrashMarker, info: ApplicationExitInfo): Boolean {
        return isWithinMarkerWindow(info.timestamp, marker.markedAtMs)
    }

    // 进程退出时间需落在标记时间前 5 秒到后 10 分钟之内
    private fun isWithinMarkerWindow(exitTimestampMs: Long, markedAtMs: Long): Boolean {
        return exitTimestampMs >= markedAtMs - MARKER_EXIT_TOLERANCE_MS &&
            exitTimestampMs <= markedAtMs + MARKER_EXIT_LOOKAHEAD_MS
    }

    /**
     * Turns an exit reason code into a log label, keeping unlisted codes visible as
     * "other:<code>".
     */
    private fun exitReasonName(reason: Int): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            when (reason) {
                ApplicationExitInfo.REASON_EXIT_SELF -> "exit_self"
                ApplicationExitInfo.REASON_SIGNALED -> "signaled"
                ApplicationExitInfo.REASON_LOW_MEMORY -> "low_memory"
                ApplicationExitInfo.REASON_CRASH -> "crash"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "crash_native"
                ApplicationExitInfo.REASON_ANR -> "anr"
                ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "initialization_failure"
                ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "permission_change"
                ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "excessive_resource_usage"
                ApplicationExitInfo.REASON_USER_REQUESTED -> "user_requested"
                ApplicationExitInfo.REASON_USER_STOPPED -> "user_stopped"
                ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "dependency_died"
                ApplicationExitInfo.REASON_OTHER -> "other"
                ApplicationExitInfo.REASON_UNKNOWN -> "unknown"
                else -> "other:$reason"
            }
        } else {
            "api_unavailable:$reason"
        }
    }

    /**
     * All exit details are pre-formatted strings for logging. Early-exit reviews leave them empty
     * through the defaults.
     */
    data class PendingMarkerReview(
        val confirmedNativeCrash: Boolean,
        val confirmation: String,
        val exitReason: String = "",
        val exitReasonCode: String = "",
        val exitTimestampMs: String = "",
        val exitProcessName: String = "",
        val exitStatus: String = "",
        val exitImportance: String = "",
        val exitDescription: String = ""
    ) {
        val isConfirmedNativeCrash: Boolean
            get() = confirmedNativeCrash

        /**
         * Field names are chosen to sit beside the marker fields in one log map, with the
         * confirmation label stored under "markerConfirmation".
         */
        fun toLogMap(): Map<String, String> {
            return mapOf(
                "markerConfirmation" to confirmation,
                "confirmedNativeCrash" to confirmedNativeCrash.toString(),
                "exitReason" to exitReason,
                "exitReasonCode" to exitReasonCode,
                "exitTimestampMs" to exitTimestampMs,
                "exitProcessName" to exitProcessName,
                "exitStatus" to exitStatus,
                "exitImportance" to exitImportance,
                "exitDescription" to exitDescription
            )
        }
    }

}
