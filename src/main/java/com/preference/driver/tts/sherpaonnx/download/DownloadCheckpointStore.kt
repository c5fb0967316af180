/*
 * Persists per-download resume metadata and tarball-extraction markers in a private
 * SharedPreferences file, and decides where temporary download files live. Checkpoints are stored
 * as JSON strings keyed by directory name and step. saveCheckpoint writes them, and loadCheckpoint
 * reads them back, discarding entries whose version differs or that fail to parse. An extraction
 * marker records the tarball URL last extracted for a directory. isTarballExtracted trusts a
 * marker only when it matches the spec's URL and the caller's verifier agrees. Temp files go under
 * the external app files directory when it is available, otherwise under the cache directory.
 */
package com.preference.driver.tts.sherpaonnx.download

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import uniffi.tts_core.DownloadSpec

/** 模型下载：落盘路径规划、tmp / tar.bz2、断点续传元数据与 SharedPreferences 持久化。 */
class DownloadCheckpointStore(
    private val context: Context,
    private val persistDomain: String,
    private val checkpointVersion: Int,
    private val tarExtractedPrefix: String,
    private val tmpPrefix: String,
    private val tag: String,
) {
    private val prefsLazy: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(persistDomain, Context.MODE_PRIVATE)
    }

    private val prefs
        get() = prefsLazy

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so files fall back to
     * internal cache.
     */
    private fun downloadCacheRoot(): File = context.getExternalFilesDir(null) ?: context.cacheDir

    private fun getPersistedString(key: String, default: String): String =
        prefs.getString(key, default) ?: default

    private fun persistKey(dirName: String, step: String): String = "${dirName}__$step"

    private fun setPersistedString(key: String, value: String) {
        // apply() writes asynchronously, so a crash right after may lose the latest value.
        prefs.edit().putString(key, value).apply()
    }

    private fun tarExtractedKey(dirName: String): String =
        "$tarExtractedPrefix$dirName"

    /**
     * Stores a blank value instead of removing the key; loadCheckpoint treats blank as no
     * checkpoint.
     */
    fun clearCheckpoint(dirName: String, step: String) {
        setPersistedString(persistKey(dirName, step), "")
    }

    fun clearTarballExtracted(dirName: String) {
        setPersistedString(tarExtractedKey(dirName), "")
    }

    fun extraTmpFile(dirName: String, fileName: String): File {
        return File(downloadCacheRoot(), "$tmpPrefix${dirName}_$fileName")
    }

    fun isTarballExtracted(
        spec: DownloadSpec,
        targetDir: File,
        verifyTarballDirectory: (DownloadSpec, File, Boolean) -> Boolean,
    ): Boolean {
        val key = getPersistedString(tarExtractedKey(spec.dirName), "")
        // A missing or stale marker returns false without calling the verifier.
        if (key != spec.tarballUrl) return false
        return verifyTarballDirectory(spec, targetDir, false)
    }

    fun loadCheckpoint(dirName: String, step: String): DownloadCheckpoint? {
        val raw = getPersistedString(persistKey(dirName, step), "")
        if (raw.isBlank()) return null
        return try {
            val json = JSONObject(raw)
            // A version mismatch returns null but, unlike a parse failure, leaves the stored entry
            // in place.
            if (json.optInt("v", 0) != checkpointVersion) return null
            val savedUrl = json.getString("url")
            val totalBytes = json.optLong("totalBytes", -1L)
            val supportsRange = json.optBoolean("supportsRange", false)
            val policyRaw = json.optString("networkPolicy")
                .takeIf { it.isNotBlank() }
            // An unknown or missing policy name falls back to ANY instead of failing the load.
            val policy = policyRaw?.let { runCatching { NetworkPolicy.valueOf(it) }.getOrNull() }
                ?: NetworkPolicy.ANY
            // JSONObject.NULL written by saveCheckpoint may read back through optString as the
            // text "null", so that text is mapped to null.
            val eTag = json.optString("eTag").takeIf { it.isNotEmpty() && it != "null" }
            val lastModified = json.optString("lastModified")
                .takeIf { it.isNotEmpty() && it != "null" }

            DownloadCheckpoint(
                url = savedUrl,
                totalBytes = totalBytes,
                supportsRange = supportsRange,
                networkPolicy = policy,
                eTag = eTag,
                lastModified = lastModified,
            )
        } catch (e: Throwable) {
            Log.w(tag, "[$step] 解析断点信息失败，丢弃旧数据", e)
            // Corrupt data is deleted so later loads do not keep hitting the same error.
            clearCheckpoint(dirName, step)
            null
        }
    }

    fun markTarballExtracted(dirName: String, tarballUrl: String) {
        setPersistedString(tarExtractedKey(dirName), tarballUrl)
    }

    @Throws(JSONException::class)
    fun saveCheckpoint(dirName: String, step: String, checkpoint: DownloadCheckpoint) {
        val json = JSONObject().apply {
            put("v", checkpointVersion)
            put("url", checkpoint.url)
            put("totalBytes", checkpoint.totalBytes)
            put("supportsRange", checkpoint.supportsRange)
            put("networkPolicy", checkpoint.networkPolicy.name)
            put("eTag", checkpoint.eTag ?: JSONObject.NULL)
            put("lastModified", checkpoint.lastModified ?: JSONObject.NULL)
        }
        setPersistedString(persistKey(dirName, step), json.toString())
    }

    fun tarballTmpFile(dirName: String): File =
        File(downloadCacheRoot(), "$tmpPrefix${dirName}.tar.bz2")
}
