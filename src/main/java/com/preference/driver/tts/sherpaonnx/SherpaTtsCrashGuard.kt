/*
 * Records in a private preferences file that an ORT session creation is under way, with the
 * language, model id, timestamps and device build fields, so a later start can tell whether the
 * process died during it. markSessionStarted writes the flag and fields, readPendingMarker
 * rebuilds a marker only while the flag is set, and consumePendingMarker reads, clears and logs it
 * in one step. All of these share the one preferences file, and the marker stays until clearMarker
 * or consumePendingMarker wipes it.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context

import java.util.Locale

/**
 * Persists a marker before ORT session creation so that a native crash during it
 * can be detected on the next start.
 */
object SherpaTtsCrashGuard {
    @JvmStatic
    fun hasPendingMarker(context: Context): Boolean {
        return readPendingMarker(context) != null
    }

    @JvmStatic
    fun consumePendingMarker(context: Context): Boolean {
        // With no pending flag this returns false and logs nothing.
        val marker = readPendingMarker(context) ?: return false
        // Clearing before logging means a second call returns false, so each marker is reported at
        // most once.
        clearMarker(context)
        android.util.Log.w(
            "DriverSherpaTtsCrashGuard",
            "consume pending ORT native crash marker: ${describeMarker(marker)}"
        )
        return true
    }

    @JvmStatic
    fun readPendingMarker(context: Context): DriverSherpaTtsOrtCrashMarker? {
        val prefs = getPrefs(context)
        // The flag gates every other key: when it is missing or false, any leftover fields are
        // ignored. Missing strings read as "" and missing numbers as 0.
        if (!prefs.getBoolean("pending_ort_session_creation", false)) {
            return null
        }
        return DriverSherpaTtsOrtCrashMarker(
            lang = prefs.getString("lang", "") ?: "",
            modelId = prefs.getString("model_id", "") ?: "",
            phase = prefs.getString("phase", "") ?: "",
            markedAtMs = prefs.getLong("marked_at_ms", 0L),
            elapsedRealtimeMs = prefs.getLong("elapsed_realtime_ms", 0L),
            sdkInt = prefs.getInt("sdk_int", 0),
            manufacturer = prefs.getString("manufacturer", "") ?: "",
            brand = prefs.getString("brand", "") ?: "",
            model = prefs.getString("model", "") ?: "",
            device = prefs.getString("device", "") ?: "",
            product = prefs.getString("product", "") ?: ""
        )
    }

    /**
     * Manufacturer and brand are lowercased with Locale.US, so the log text does not change with
     * the device's default locale.
     */
    private fun describeMarker(marker: DriverSherpaTtsOrtCrashMarker): String {
        return "lang=${marker.lang}," +
            "modelId=${marker.modelId}," +
            "phase=${marker.phase}," +
            "sdk=${marker.sdkInt}," +
            "manufacturer=${marker.manufacturer.lowercase(Locale.US)}," +
            "brand=${marker.brand.lowercase(Locale.US)}," +
            "model=${marker.model}," +
            "device=${marker.device}," +
            "product=${marker.product}," +
            "markedAtMs=${marker.markedAtMs}"
    }

    fun clearMarker(context: Context) {
        // clear() removes every key in the file, including the flag, and apply() writes it
        // asynchronously.
        getPrefs(context).edit().clear().apply()
    }

    /**
     * Each call overwrites the previous marker's fields. The phase is always
     * "ort_session_creation", and both wall-clock and elapsed-realtime times are stored.
     */
    fun markSessionStarted(context: Context, lang: String, modelId: String) {
        // Written synchronously so the marker survives a native crash right after.
        getPrefs(context).edit()
            .putBoolean("pending_ort_session_creation", true)
            .putString("lang", lang)
            .putString("model_id", modelId)
            .putString("phase", "ort_session_creation")
            .putLong("marked_at_ms", System.currentTimeMillis())
            .putLong("elapsed_realtime_ms", android.os.SystemClock.elapsedRealtime())
            .putInt("sdk_int", android.os.Build.VERSION.SDK_INT)
            .putString("manufacturer", android.os.Build.MANUFACTURER)
            .putString("brand", android.os.Build.BRAND)
            .putString("model", android.os.Build.MODEL)
            .putString("device", android.os.Build.DEVICE)
            .putString("product", android.os.Build.PRODUCT)
            .commit()
    }

    /**
     * Using the application context makes any caller's context resolve to the same file.
     */
    private fun getPrefs(context: Context) = context.applicationContext.getSharedPreferences(
        "driver_sherpa_tts_crash_guard",
        Context.MODE_PRIVATE
    )
}
