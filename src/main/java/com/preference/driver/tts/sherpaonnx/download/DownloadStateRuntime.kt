/*
 * Reports what a model download has left on disk and whether an interrupted download can resume.
 * getLocalInstallState combines saved checkpoints, temp-file sizes and an extraction check into
 * one LocalInstallState covering the tarball and each extra file. hasResumablePending and
 * getResumablePolicy check the tarball step first and then each extra file in order, getting a
 * verdict for each step from evaluateCheckpointVerdict. Checking a step also applies that
 * verdict's repair actions, so these queries can change files and checkpoints rather than only
 * read them.
 */
package com.preference.driver.tts.sherpaonnx.download

import java.io.File
import uniffi.tts_core.ArtifactKind
import uniffi.tts_core.CheckpointVerdict
import uniffi.tts_core.DownloadSpec
import uniffi.tts_core.ExtraFile
import uniffi.tts_core.LocalArtifactState
import uniffi.tts_core.LocalInstallState
import uniffi.tts_core.evaluateCheckpointVerdict

internal class DownloadStateRuntime(
    private val checkpointStore: DownloadCheckpointStore,
    private val repairExecutor: DownloadRepairExecutor,
    private val integrityProbe: DownloadIntegrityProbe,
) {
    fun getLocalInstallState(spec: DownloadSpec, targetDir: File): LocalInstallState {
        val tarballCheckpoint = checkpointStore.loadCheckpoint(spec.dirName, "tarball")
        val tarballTmp = checkpointStore.tarballTmpFile(spec.dirName).takeIf { it.exists() }
        // A missing temp file counts as 0 bytes. For the size fallback below, sizeMb 50 gives 50 *
        // 1024 * 1024 = 52,428,800 bytes.
        val tarballTmpBytes = tarballTmp?.length() ?: 0L
        // Without a checkpoint, fall back to the advertised tarball size, then to the size in MB.
        val tarballTotalBytes = tarballCheckpoint?.totalBytes?.takeIf { it >= 0L }
            ?: spec.tarballSizeBytes?.toLong()?.takeIf { it > 0L }
            ?: (spec.sizeMb.toLong() * 1024 * 1024)
        // Extraction is decided by the checkpoint store, which is given the probe's
        // tarball-directory check to use.
        val tarballExtracted = checkpointStore.isTarballExtracted(
            spec = spec,
            targetDir = targetDir,
            verifyTarballDirectory = integrityProbe::verifyTarballDirectory,
        )
        val extraFiles = spec.extraFiles.map { extra ->
            val checkpoint = checkpointStore.loadCheckpoint(spec.dirName, stepExtra(extra.name))
            val tmp = checkpointStore.extraTmpFile(spec.dirName, extra.name).takeIf { it.exists() }
            val downloadedBytes = tmp?.length() ?: 0L
            // Extra files have no size fallback, so without a checkpoint total they report 0 and
            // downloadComplete stays false however many bytes have arrived.
            val totalBytes = checkpoint?.totalBytes?.takeIf { it >= 0L } ?: 0L
            // materialized only checks that the final file exists in targetDir, not its size.
            val finalExists = File(targetDir, extra.name).exists()
            LocalArtifactState(
                name = extra.name,
                materialized = finalExists,
                downloadedBytes = downloadedBytes.toULong(),
                totalBytes = totalBytes.toULong(),
                downloadComplete = downloadedBytes > 0 && totalBytes > 0 && downloadedBytes >= totalBytes,
            )
        }
        // Completion needs both sizes to be positive and the temp size to be at least the total.
        // For example, 52,428,800 bytes against the 50 MB fallback counts as complete.
        return LocalInstallState(
            tarballExtracted = tarballExtracted,
            tarballDownloadedBytes = tarballTmpBytes.toULong(),
            tarballTotalBytes = tarballTotalBytes.toULong(),
            tarballDownloadComplete = tarballTmpBytes > 0 && tarballTotalBytes > 0 && tarballTmpBytes >= tarballTotalBytes,
            artifacts = extraFiles,
        )
    }

    /**
     * Stops at the first resumable step, so later extra files are not evaluated and their repair
     * actions do not run.
     */
    fun hasResumablePending(spec: DownloadSpec): Boolean {
        if (isStepResumable(spec.dirName, "tarball", checkpointStore.tarballTmpFile(spec.dirName), spec.tarballUrl)) {
            return true
        }
        return spec.extraFiles.any { extra ->
            isStepResumable(spec.dirName, stepExtra(extra.name), checkpointStore.extraTmpFile(spec.dirName, extra.name), extra.url)
        }
    }

    /**
     * Returns the policy of the first resumable step, using the same order as hasResumablePending,
     * or null when no step can resume.
     */
    fun getResumablePolicy(spec: DownloadSpec): NetworkPolicy? {
        resumablePolicyForStep(spec.dirName, "tarball", checkpointStore.tarballTmpFile(spec.dirName), spec.tarballUrl)?.let { return it }
        spec.extraFiles.forEach { extra ->
            resumablePolicyForStep(spec.dirName, stepExtra(extra.name), checkpointStore.extraTmpFile(spec.dirName, extra.name), extra.url)
                ?.let { return it }
        }
        return null
    }

    private fun isStepResumable(
        dirName: String,
        step: String,
        tmpFile: File,
        expectedUrl: String,
    ): Boolean {
        val checkpoint = checkpointStore.loadCheckpoint(dirName, step)
        // The verdict compares the expected URL with the saved checkpoint URL, which is empty when
        // there is no checkpoint, and also weighs the current temp size.
        val verdict = evaluateCheckpointVerdict(
            artifactKind = repairExecutor.artifactKindForStep(step),
            artifactName = repairExecutor.artifactNameForStep(step),
            expectedUrl = expectedUrl,
            currentTmpSize = (tmpFile.takeIf(File::exists)?.length() ?: 0L).toULong(),
            hasCheckpoint = checkpoint != null,
            checkpointUrl = checkpoint?.url.orEmpty(),
        )
        // Repair actions run before returning, even when the verdict says not to resume.
        repairExecutor.applyRepairActions(dirName, verdict.repairActions, null)
        return verdict.shouldAttemptResume
    }

    private fun resumablePolicyForStep(
        dirName: String,
        step: String,
        tmpFile: File,
        expectedUrl: String,
    ): NetworkPolicy? {
        if (!isStepResumable(dirName, step, tmpFile, expectedUrl)) return null
        // The checkpoint is loaded again after the repairs have run; if it is gone, the step
        // resumes under NetworkPolicy.ANY.
        return checkpointStore.loadCheckpoint(dirName, step)?.networkPolicy ?: NetworkPolicy.ANY
    }
}
