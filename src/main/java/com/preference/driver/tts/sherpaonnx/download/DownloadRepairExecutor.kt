package com.preference.driver.tts.sherpaonnx.download

import java.io.File
import uniffi.tts_core.ArtifactKind
import uniffi.tts_core.RepairAction
import uniffi.tts_core.RepairActionKind

private const val TARBALL_STEP = "tarball"
private const val EXTRA_STEP_PREFIX = "extra__"

/** Checkpoint step name of an extra file: "extra__<name>". The tarball's step is "tarball". */
fun stepExtra(artifactName: String): String = "$EXTRA_STEP_PREFIX$artifactName"

/** Carries out the repair actions that the core's verdicts ask for on one model's files. */
internal class DownloadRepairExecutor(private val checkpointStore: DownloadCheckpointStore) {

    fun artifactKindForStep(step: String): ArtifactKind =
        if (step == TARBALL_STEP) ArtifactKind.TARBALL else ArtifactKind.EXTRA

    fun artifactNameForStep(step: String): String = step.removePrefix(EXTRA_STEP_PREFIX)

    /** [targetDir] is the model directory; without it final files are left in place. */
    fun applyRepairActions(dirName: String, actions: List<RepairAction>, targetDir: File?) {
        for (action in actions) {
            val tarball = action.artifactKind == ArtifactKind.TARBALL
            val step = if (tarball) TARBALL_STEP else stepExtra(action.artifactName)
            when (action.kind) {
                RepairActionKind.DELETE_TEMP_FILE ->
                    (if (tarball) checkpointStore.tarballTmpFile(dirName) else checkpointStore.extraTmpFile(dirName, action.artifactName)).delete()
                RepairActionKind.CLEAR_CHECKPOINT -> checkpointStore.clearCheckpoint(dirName, step)
                RepairActionKind.DELETE_FINAL_FILE -> if (tarball) {
                    checkpointStore.clearTarballExtracted(dirName)
                    targetDir?.deleteRecursively()
                } else {
                    targetDir?.let { File(it, action.artifactName).delete() }
                }
            }
        }
    }
}
