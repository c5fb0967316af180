package com.preference.driver.tts.sherpaonnx

import android.util.Log

/**
 * Throttled progress formatter.
 *
 * Represents progress as three values: [done] (current completed units), [total]
 * (total units), and optional [suffix] (raw suffix text, e.g., bytes/file names).
 * A progress line is built from label + progress bar + progress text + suffix.
 *
 * Example line:
 * ```
 * config [=====                   ] 123/500 24%
 * ```
 *
 * Throttle: if [percent] increases by less than [minPercentStep]
 * since last output AND elapsed time is less than [minIntervalMs], skip; force=true bypasses.
 */
class ThrottledProgress(
    private val tag: String,
    private val label: String,
    private val width: Int = 24,
    private val minPercentStep: Int = 5,
    private val minIntervalMs: Long = 1_000L
) {
    private var lastReportMs = 0L
    /**
     * -1 means nothing has been reported yet, so the first update is never skipped.
     */
    private var lastPercent = -1

    fun update(done: Long, total: Long, suffix: String = "", force: Boolean = false) {
        val safeTotal = total.coerceAtLeast(0L)
        // With an unknown or zero total, done is only floored at zero, since there is no upper
        // bound to clamp to.
        val safeDone = if (safeTotal > 0L) done.coerceIn(0L, safeTotal) else done.coerceAtLeast(0L)
        val percent = if (safeTotal > 0L) {
            ((safeDone * 100L) / safeTotal).toInt().coerceIn(0, 100)
        } else {
            -1
        }

        val now = System.currentTimeMillis()
        // After a report with unknown total, lastPercent is -1, so the next update always passes;
        // unknown-total updates are never throttled.
        val shouldSkip = !force && lastPercent >= 0 &&
            (percent < 0 || percent - lastPercent < minPercentStep) &&
            now - lastReportMs < minIntervalMs
        if (shouldSkip) {
            return
        }

        lastPercent = percent
        lastReportMs = now

        Log.i(tag, formatLine(safeDone, safeTotal, percent, suffix))
    }

    private fun formatLine(done: Long, total: Long, percent: Int, suffix: String): String {
        val progressText = if (total > 0L) {
            "$done/$total ${percent}%"
        } else {
            "$done"
        }

        // Show label + progress + suffix
        return buildString {
            append(label)
            append(' ')
            append(renderBar(percent))
            append(' ')
            append(progressText)
            if (suffix.isNotBlank()) {
                append(' ')
                append(suffix)
            }
        }
    }

    private fun renderBar(percent: Int): String {
        val sb = StringBuilder(width + 2)
        sb.append('[')
        if (percent < 0) {
            repeat(width) { sb.append('?') }
            sb.append(']')
            return sb.toString()
        }

        // Example: percent 24, width 24 gives 576 / 100 = 5 filled cells.
        val filled = ((percent * width) / 100).coerceIn(0, width)
        repeat(filled) { sb.append('=') }
        repeat(width - filled) { sb.append(' ') }
        sb.append(']')
        return sb.toString()
    }

    companion object {
        fun formatBytes(bytes: Long): String {
            // Negative sizes fall into this branch. Example: 1536 gives "1.5KB". The decimal
            // separator follows the default locale.
            if (bytes < 1024) return "${bytes}B"
            val kb = bytes / 1024.0
            if (kb < 1024.0) return String.format("%.1fKB", kb)
            val mb = kb / 1024.0
            if (mb < 1024.0) return String.format("%.1fMB", mb)
            val gb = mb / 1024.0
            return String.format("%.2fGB", gb)
        }
    }
}
