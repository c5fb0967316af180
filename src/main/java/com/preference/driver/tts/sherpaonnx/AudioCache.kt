/*
 * Keeps encoded audio as files under rootDir, with one subdirectory per sanitized namespace and
 * one .bin file per key, while tts_core does the encoding and decoding. put writes a synced .tmp
 * file and renames it over the .bin file. It then trims all namespaces together to maxEntries,
 * oldest modification time first. get refreshes that time on a successful decode, so recently read
 * entries are evicted last.
 */
package com.preference.driver.tts.sherpaonnx

import java.io.File
import java.io.FileOutputStream
import uniffi.tts_core.AudioData
import uniffi.tts_core.ttsAudioCacheDecode
import uniffi.tts_core.ttsAudioCacheEncode

/**
 * 音频缓存：
 * - 按 namespace/key 落盘，编解码由 tts_core 完成
 * - 条目数超过 maxEntries 时按最后修改时间淘汰最旧的文件
 */
class AudioCache(
    private val rootDir: File,
    private val maxEntries: Int = 50,
) {
    companion object {
        private fun isTmpFile(file: File): Boolean {
            return file.isFile && file.extension == "tmp"
        }

        private fun isBinFile(file: File): Boolean {
            return file.isFile && file.extension == "bin"
        }
    }

    init {
        rootDir.mkdirs()
    }

    private fun cacheFile(
        namespace: String,
        key: String,
    ): File {
        return File(namespaceDir(namespace), "$key.bin")
    }

    private fun namespaceDir(namespace: String): File {
        return File(rootDir, sanitizeNamespace(namespace))
    }

    /**
     * Removes leftover .tmp files, then counts .bin files across all namespaces; with maxEntries
     * 50 and 53 files, the 3 with the oldest modification times are deleted.
     */
    private fun evictOldEntries() {
        rootDir.walkTopDown().filter { isTmpFile(it) }.forEach { it.delete() }

        val files = rootDir.walkTopDown().filter { isBinFile(it) }.toList()
        if (files.size <= maxEntries) return

        files
            .sortedBy(File::lastModified)
            .take(files.size - maxEntries)
            .forEach(File::delete)
    }

    /**
     * Keeps the length and turns every other character into '_', so "en/US" becomes "en_US";
     * different namespaces can therefore share a directory.
     */
    private fun sanitizeNamespace(input: String): String {
        return buildString(input.length) {
            for (ch in input) {
                append(
                    if (ch.isLetterOrDigit() || ch == '-' || ch == '_') ch else '_',
                )
            }
        }
    }

    private fun tempFile(
        namespace: String,
        key: String,
    ): File {
        return File(namespaceDir(namespace), "$key.tmp")
    }

    private fun writeSynced(
        file: File,
        bytes: ByteArray,
    ) {
        FileOutputStream(file).use { output ->
            output.write(bytes)
            // Forces the bytes to storage before put renames the file.
            output.fd.sync()
        }
    }

    fun clear() {
        rootDir.deleteRecursively()
        rootDir.mkdirs()
    }

    fun get(
        namespace: String,
        key: String,
    ): AudioData? {
        val file = cacheFile(namespace, key)
        if (!file.isFile) return null
        // A null decode result is returned as a miss and leaves the timestamp unchanged.
        return ttsAudioCacheDecode(file.readBytes())?.also {
            file.setLastModified(System.currentTimeMillis())
        }
    }

    fun put(
        namespace: String,
        key: String,
        audio: AudioData,
    ) {
        val dir = namespaceDir(namespace)
        if (!dir.exists() && !dir.mkdirs()) return

        val dst = cacheFile(namespace, key)
        val tmp = tempFile(namespace, key)
        try {
            writeSynced(tmp, ttsAudioCacheEncode(audio))
            // File.renameTo is not guaranteed to overwrite, so the old entry is removed first; if
            // that removal fails, the new data is discarded.
            if (dst.exists() && !dst.delete()) {
                tmp.delete()
                return
            }
            if (!tmp.renameTo(dst)) {
                tmp.delete()
                return
            }
        } catch (e: Exception) {
            tmp.delete()
            return
        }
        // Reached only after a successful rename; every failure path returns before eviction.
        evictOldEntries()
    }
}
