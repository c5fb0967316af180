/*
 * Turns a registry of text-to-speech models into ready model directories on disk. The registry
 * JSON comes from the downloader, is loaded lazily once, and is parsed into a Registry that
 * supplies download specs, configs and install plans. The same raw JSON is reparsed to find
 * bundled asset entries. Preparing a model tries a local probe (a dev staging directory, then the
 * downloader's model directory), then a copy from bundled assets, then an online download. A probe
 * result is kept in a volatile field so that a later prepare call for the same model can reuse it
 * once instead of probing again.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.preference.driver.tts.sherpaonnx.download.NetworkPolicy
import java.io.File
import java.io.FileNotFoundException
import kotlin.coroutines.cancellation.CancellationException
import uniffi.tts_core.DownloadSpec
import uniffi.tts_core.Registry

class ModelManager(private val context: Context) {

    /**
     * Supplies the registry JSON, per-model directories, readiness and resumable state, and the
     * online download itself.
     */
    val downloader = ModelDownloader(context)

    /**
     * Both delegates load on first use, so the first call that touches the registry pays for
     * loading it and receives any exception the loader throws.
     */
    private val registryJsonDelegate: String by lazy { downloader.loadRegistryJson() }
    private val registryDelegate: Registry by lazy { Registry(registryJson) }

    /**
     * Shared by the Registry parse and findBundledModel, so the JSON is fetched only once for
     * both.
     */
    private val registryJson: String
        get() = registryJsonDelegate

    private val registry: Registry
        get() = registryDelegate

    data class ModelEntry(
        val id: String,
        val name: String,
        val engine: String,
        val sizeMb: Long,
    )

    data class LangEntry(
        val code: String,
        val displayName: String,
        val models: List<ModelEntry>,
    )

    /**
     * Both values are copied from the registry's install plan, with the byte estimate converted to
     * Long.
     */
    data class DownloadPromptInfo(
        val remainingBytes: Long,
        val hasUnknownRemainingBytes: Boolean,
    )

    /**
     * Mirrors the model's "bundled" JSON node; assetPath is what gets checked and copied, while
     * variant and modelVersion appear only in log lines.
     */
    private data class BundledModelInfo(
        val assetPath: String,
        val variant: String?,
        val modelVersion: String?,
        val sizeBytes: Long?,
        val sha256: String?,
    )

    /**
     * A null readyDir is still a recorded result, meaning the probe found no ready directory.
     */
    private data class LocalReadyProbe(
        val langCode: String,
        val modelId: String,
        val readyDir: String?,
    )

    /**
     * found separates a cached probe that found nothing (found true, readyDir null) from having no
     * matching cached probe at all.
     */
    private data class ConsumedLocalReadyProbe(
        val found: Boolean,
        val readyDir: String?,
    )

    @Volatile
    private var lastLocalReadyProbe: LocalReadyProbe? = null

    fun listLanguages(): List<LangEntry> =
        registry.listLanguages().map { lang ->
            LangEntry(
                code = lang.code,
                displayName = lang.displayName,
                models = lang.models.map {
                    ModelEntry(it.id, it.name, it.engine, it.sizeMb.toLong())
                },
            )
        }

    fun getConfig(langCode: String, modelId: String): String? =
        registry.getModelConfig(langCode, modelId)

    /**
     * Returns null when the model is unknown to the registry or the registry yields no install
     * plan for it.
     */
    fun getDownloadPromptInfo(langCode: String, modelId: String): DownloadPromptInfo? {
        val spec = registry.getDownloadSpec(langCode, modelId) ?: return null
        val installPlan = computeInstallPlan(langCode, modelId, spec) ?: return null
        return DownloadPromptInfo(
            remainingBytes = installPlan.estimatedRemainingBytes.toLong(),
            hasUnknownRemainingBytes = installPlan.hasUnknownRemainingBytes,
        )
    }

    /**
     * Any failure, including a registry load error, is logged and reported as null; on success the
     * probe is also cached for the next prepare call.
     */
    fun getReadyModelDirLocal(langCode: String, modelId: String): String? {
        return try {
            val spec = registry.getDownloadSpec(langCode, modelId) ?: return null
            probeLocalReadyDir(langCode, modelId, spec)
        } catch (e: Exception) {
            Log.w(TAG, "getReadyModelDirLocal 失败 lang=$langCode id=$modelId", e)
            null
        }
    }

    fun getResumableDownloadPolicy(langCode: String, modelId: String): NetworkPolicy? {
        val spec = registry.getDownloadSpec(langCode, modelId) ?: return null
        return downloader.getResumablePolicy(spec)
    }

    /**
     * Checks only that the asset exists; nothing is copied.
     */
    fun hasBundledModel(langCode: String, modelId: String): Boolean {
        val bundled = findBundledModel(langCode, modelId) ?: return false
        return assetPathExists(bundled.assetPath)
    }

    fun hasResumableDownload(langCode: String, modelId: String): Boolean {
        val spec = registry.getDownloadSpec(langCode, modelId) ?: return false
        return downloader.hasResumablePending(spec)
    }

    suspend fun ensureModelReady(
        langCode: String,
        modelId: String,
        networkPolicy: NetworkPolicy = NetworkPolicy.ANY,
        onProgress: ((ModelDownloader.DownloadProgress) -> Unit)? = null,
    ): String? {
        // Order is local probe, then bundled assets, then online download. Every failure except
        // cancellation, including an unknown model, is logged and returned as null.
        return try {
            val spec = registry.getDownloadSpec(langCode, modelId)
                ?: throw IllegalArgumentException("未知模型: lang=$langCode id=$modelId")

            // A pending probe for the same model is used once instead of probing again.
            val consumed = consumeLocalReadyProbe(langCode, modelId)
            val localReady = if (consumed.found) consumed.readyDir else probeLocalReadyDir(langCode, modelId, spec)
                .also { consumeLocalReadyProbe(langCode, modelId) }
            if (localReady != null) {
                return localReady
            }

            // Bundled preparation catches its own errors and returns null, so any problem there
            // falls through to the download.
            prepareBundledModelIfAvailable(langCode, modelId, spec)?.let { return it }

            Log.i(TAG, "$langCode/$modelId 开始在线下载...")
            downloader.downloadModel(spec, networkPolicy, onProgress)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "$langCode/$modelId 模型准备失败", e)
            null
        }
    }

    /**
     * Follows the same local, bundled, download order as ensureModelReady, but an unknown model or
     * a download failure reaches the caller as an exception.
     */
    suspend fun ensureModelReadyOrThrow(
        langCode: String,
        modelId: String,
        networkPolicy: NetworkPolicy = NetworkPolicy.ANY,
        onProgress: ((ModelDownloader.DownloadProgress) -> Unit)? = null,
    ): String {
        val spec = registry.getDownloadSpec(langCode, modelId)
            ?: throw IllegalArgumentException("未知模型: lang=$langCode id=$modelId")

        val consumed = consumeLocalReadyProbe(langCode, modelId)
        val localReady = if (consumed.found) consumed.readyDir else probeLocalReadyDir(langCode, modelId, spec)
            .also { consumeLocalReadyProbe(langCode, modelId) }
        localReady?.let { return it }
        prepareBundledModelIfAvailable(langCode, modelId, spec)?.let { return it }

        Log.i(TAG, "$langCode/$modelId 开始在线下载...")
        return downloader.downloadModel(spec, networkPolicy, onProgress)
    }

    /**
     * Passes the downloader's current local install state to the registry, which works out how
     * much is still left to fetch.
     */
    private fun computeInstallPlan(
        langCode: String,
        modelId: String,
        spec: DownloadSpec,
    ) = registry.getInstallPlan(
        langCode,
        modelId,
        downloader.getLocalInstallState(spec),
    )

    /**
     * The cache is cleared only on a match, so a probe cached for a different model stays in
     * place.
     */
    private fun consumeLocalReadyProbe(langCode: String, modelId: String): ConsumedLocalReadyProbe {
        val cached = lastLocalReadyProbe ?: return ConsumedLocalReadyProbe(found = false, readyDir = null)
        if (cached.langCode != langCode || cached.modelId != modelId) {
            return ConsumedLocalReadyProbe(found = false, readyDir = null)
        }
        lastLocalReadyProbe = null
        return ConsumedLocalReadyProbe(found = true, readyDir = cached.readyDir)
    }

    /**
     * Scans languages[].models[] in the raw JSON; the first model whose code and id both match
     * settles the answer, and a parse error gives null.
     */
    private fun findBundledModel(langCode: String, modelId: String): BundledModelInfo? {
        return try {
            val languages = JSON.parseObject(registryJson)
                .getJSONArray("languages")
                ?: return null
            for (langObj in languages) {
                val langNode = langObj as? JSONObject ?: continue
                if (langNode.getString("code") != langCode) continue
                val models = langNode.getJSONArray("models") ?: continue
                for (modelObj in models) {
                    val modelNode = modelObj as? JSONObject ?: continue
                    if (modelNode.getString("id") != modelId) continue
                    // Returning here ends the search, so a matching model without a "bundled" node
                    // or with a blank asset_path yields null even if a later entry has the same
                    // id.
                    val bundledNode = modelNode.getJSONObject("bundled") ?: return null
                    val assetPath = bundledNode.getString("asset_path")?.takeIf { it.isNotBlank() } ?: return null
                    return BundledModelInfo(
                        assetPath = assetPath,
                        variant = bundledNode.getString("variant"),
                        modelVersion = bundledNode.getString("model_version"),
                        sizeBytes = bundledNode.getLong("size_bytes"),
                        sha256 = bundledNode.getString("sha256"),
                    )
                }
            }
            null
        } catch (e: Exception) {
            Log.w(TAG, "解析 bundled model 信息失败 lang=$langCode id=$modelId", e)
            null
        }
    }

    /**
     * Opening succeeds only for a file; a directory throws FileNotFoundException and then counts
     * as present only if it lists children, and any other error means absent.
     */
    private fun assetPathExists(path: String): Boolean {
        return try {
            try {
                context.assets.open(path).close()
                true
            } catch (e: FileNotFoundException) {
                // Not a file: treat a non-empty asset directory as present.
                context.assets.list(path)?.isNotEmpty() == true
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun prepareBundledModelIfAvailable(
        langCode: String,
        modelId: String,
        spec: DownloadSpec,
    ): String? {
        val bundled = findBundledModel(langCode, modelId) ?: return null
        if (!assetPathExists(bundled.assetPath)) {
            Log.i(TAG, "$langCode/$modelId bundled asset 不存在，回退在线下载 path=${bundled.assetPath}")
            return null
        }

        // Bundled files go into the same directory the downloader uses for this spec.
        val targetDir = downloader.getModelDir(spec.dirName)
        Log.i(
            TAG,
            "$langCode/$modelId 从 bundled assets 准备模型 variant=${bundled.variant} version=${bundled.modelVersion} path=${bundled.assetPath}",
        )
        return try {
            targetDir.mkdirs()
            // Trimming stops doubled slashes in child paths: "models/x/" becomes "models/x", and
            // its child "a" is then read as "models/x/a".
            copyAssetTree(bundled.assetPath.trimEnd('/'), targetDir)
            // If the copy fails readiness, null makes the caller download instead, and the files
            // already copied stay in targetDir.
            if (isReady(targetDir, spec)) {
                Log.i(TAG, "$langCode/$modelId bundled 模型已复制到 ${targetDir.absolutePath}")
                targetDir.absolutePath
            } else {
                Log.w(TAG, "$langCode/$modelId bundled 模型复制后未通过 readiness，回退在线下载")
                null
            }
        } catch (e: Exception) {
            Log.w(TAG, "$langCode/$modelId bundled 模型复制失败，回退在线下载", e)
            null
        }
    }

    /**
     * A path that lists no children is treated as a file, so an empty asset directory reaches
     * open() and throws, which prepareBundledModelIfAvailable catches.
     */
    private fun copyAssetTree(assetPath: String, target: File) {
        val children = context.assets.list(assetPath).orEmpty()
        if (children.isEmpty()) {
            target.parentFile?.mkdirs()
            context.assets.open(assetPath).use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            return
        }

        target.mkdirs()
        for (child in children) {
            // Recursion rebuilds the asset tree under target with matching relative names.
            copyAssetTree("$assetPath/$child", File(target, child))
        }
    }

    private fun probeLocalReadyDir(langCode: String, modelId: String, spec: DownloadSpec): String? {
        // The dev staging directory is checked first, so a model staged there wins over the
        // downloaded copy.
        val devDir = File("/data/local/tmp/${spec.dirName}")
        val hasReadyModel = when {
            isReady(devDir, spec) -> {
                Log.i(TAG, "$langCode/$modelId 使用 dev 暂存模型: ${devDir.absolutePath}")
                devDir.absolutePath
            }

            downloader.isModelReady(spec) -> {
                val localDir = downloader.getModelDir(spec.dirName)
                Log.i(TAG, "$langCode/$modelId 模型已在本地: ${localDir.absolutePath}")
                localDir.absolutePath
            }

            else -> null
        }
        // The result is cached even when null, so a following consume reports found with no
        // directory and the caller moves straight to bundled assets without probing again.
        lastLocalReadyProbe = LocalReadyProbe(langCode, modelId, hasReadyModel)
        return hasReadyModel
    }

    /**
     * With readinessChecks [[a.onnx], [tokens.txt, lexicon.txt]], a directory is ready when a.onnx
     * exists and at least one of tokens.txt or lexicon.txt exists; an empty list of groups makes
     * any existing directory ready.
     */
    private fun isReady(dir: File, spec: DownloadSpec): Boolean {
        if (!dir.isDirectory) return false
        // Every group must have at least one of its files present.
        return spec.readinessChecks.all { group ->
            group.any { File(dir, it).exists() }
        }
    }

    companion object {
        private const val TAG = "ModelManager"
    }
}
