/*
 * Shows download progress as one system notification under notificationId, so each post replaces
 * the last. start, update, complete, paused and fail all go through post. post always logs, but it
 * only posts for a model-pack download and when a NotificationManager was found. update keeps the
 * last whole percent in lastPercent and posts nothing when that percent has not changed; start
 * resets it.
 */
package com.preference.driver.tts.sherpaonnx.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.preference.driver.tts.sherpaonnx.DownloadTextProvider

/**
 * Download progress in the notification bar. Only a model-pack download (one the user let run on
 * any network) is shown; a silent WiFi download is only logged. Progress is posted when the whole
 * percent changes.
 */
class DownloadNotifier(
    private val context: Context,
    private val isModelPack: Boolean,
    private val tag: String,
    private val channelId: String,
    private val notificationId: Int,
    private val formatBytes: (Long) -> String,
) {
    private val texts = DownloadTextProvider.getTexts(context)
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    /**
     * Starts at -1, the same value as an unknown size, so right after start an update with an
     * unknown total posts nothing new.
     */
    private var lastPercent = -1

    private fun post(title: String, text: String, ongoing: Boolean, percent: Int?) {
        Log.i(tag, "notify $title $text")
        if (!isModelPack || manager == null) return
        try {
            // Notification channels exist from Android O on; creating one again with the same id
            // updates it rather than adding another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, texts.notificationChannelName, NotificationManager.IMPORTANCE_LOW),
                )
            }
            @Suppress("DEPRECATION")
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(context, channelId) else Notification.Builder(context)
            builder.setSmallIcon(if (ongoing) android.R.drawable.stat_sys_download else android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true)
                .setAutoCancel(!ongoing)
            // A negative percent, as from start or an unknown total, gives an indeterminate bar;
            // null (complete, paused, fail) gives no bar.
            if (percent != null) builder.setProgress(100, percent, percent < 0)
            manager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            // Posting can be refused (no notification permission): the download goes on.
            Log.w(tag, "notify failed: ${e.javaClass.simpleName}")
        }
    }

    fun start() {
        lastPercent = -1
        post(texts.notificationDownloadingTitle, texts.notificationDownloaded(formatBytes(0L), null), true, -1)
    }

    fun update(downloaded: Long, total: Long) {
        // Whole percent: 512 of 2048 bytes gives 25. A total of zero or less gives -1, and the
        // result is clamped to 0..100 even if downloaded passes total.
        val percent = if (total > 0L) (downloaded * 100L / total).toInt().coerceIn(0, 100) else -1
        if (percent == lastPercent) return
        lastPercent = percent
        val totalText = if (total > 0L) formatBytes(total) else null
        post(texts.notificationDownloadingTitle, texts.notificationDownloaded(formatBytes(downloaded), totalText), true, percent)
    }

    fun complete() = post(texts.notificationCompleteTitle, texts.notificationCompleteText, false, null)

    fun paused() = post(texts.notificationPausedTitle, texts.notificationPausedText, false, null)

    fun fail(message: String?) {
        Log.w(tag, "download failed: $message")
        post(texts.notificationFailTitle, texts.notificationFailText, false, null)
    }
}
