/*
 * Checks a model directory on disk against its download spec and lists each mismatch as a short
 * text. tarballIssues covers what the tarball should have produced. modelIssues adds the
 * separately downloaded extra files and the readiness groups. The public methods return whether
 * the list is empty, log it, or throw InvalidModelDirectoryException with it;
 * verifyCompletionOrThrow also requires the session state to record the tarball as extracted.
 */
package com.preference.driver.tts.sherpaonnx.download

import android.util.Log
import java.io.File
import uniffi.tts_core.DownloadSpec
import uniffi.tts_core.SessionInstallState

/**
 * Checks a model directory against its download spec: the tarball's required files and manifest
 * (type and size, unless exempt), then the extra files and the readiness groups.
 */
internal class DownloadIntegrityProbe(private val tag: String) {

    private fun tarballIssues(spec: DownloadSpec, targetDir: File): List<String> {
        // A missing directory is the only issue reported; no file checks run.
        if (!targetDir.isDirectory) return listOf("missing dir ${targetDir.absolutePath}")
        // Extra files are checked in modelIssues, so they are skipped among the required files
        // here.
        val extras = spec.extraFiles.map { it.name }.toSet()
        val issues = ArrayList<String>()
        spec.requiredFiles.filter { it !in extras }.forEach { path ->
            if (!File(targetDir, path).exists()) issues += "missing $path"
        }
        spec.manifest.forEach { entry ->
            val file = File(targetDir, entry.path)
            when {
                entry.entryType == "dir" -> if (!file.isDirectory) issues += "missing dir ${entry.path}"
                !file.isFile -> issues += "missing ${entry.path}"
                // A manifest size of zero, or a path in ignoreSizeCheckFiles, skips the size
                // check; an entry of 1024 bytes with a 1000-byte file gives "size <path> 1000 !=
                // 1024".
                entry.size > 0u && entry.path !in spec.ignoreSizeCheckFiles && file.length().toULong() != entry.size ->
                    issues += "size ${entry.path} ${file.length()} != ${entry.size}"
            }
        }
        return issues
    }

    private fun modelIssues(spec: DownloadSpec, targetDir: File): List<String> {
        val issues = ArrayList(tarballIssues(spec, targetDir))
        spec.extraFiles.forEach { if (!File(targetDir, it.name).isFile) issues += "missing extra ${it.name}" }
        spec.readinessChecks.forEach { group ->
            if (group.isNotEmpty() && group.none { File(targetDir, it).exists() }) issues += "none of $group"
        }
        return issues
    }

    fun verifyTarballDirectory(spec: DownloadSpec, targetDir: File, logIssues: Boolean): Boolean {
        val issues = tarballIssues(spec, targetDir)
        if (logIssues && issues.isNotEmpty()) Log.w(tag, "tarball 校验未通过 ${spec.dirName}: $issues")
        return issues.isEmpty()
    }

    fun verifyTarballDirectoryOrThrow(spec: DownloadSpec, targetDir: File) {
        val issues = tarballIssues(spec, targetDir)
        if (issues.isNotEmpty()) throw InvalidModelDirectoryException("tarball 解压结果不完整 ${spec.dirName}: $issues")
    }

    fun verifyModelDirectory(spec: DownloadSpec, targetDir: File): Boolean = modelIssues(spec, targetDir).isEmpty()

    fun verifyCompletionOrThrow(spec: DownloadSpec, sessionState: SessionInstallState, targetDir: File) {
        val issues = ArrayList(modelIssues(spec, targetDir))
        if (!sessionState.tarballExtracted) issues += "tarball not extracted"
        if (issues.isNotEmpty()) throw InvalidModelDirectoryException("模型目录校验失败 ${spec.dirName}: $issues")
    }
}
