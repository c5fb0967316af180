/*
 * Resume metadata for a partial download, including size, range support and HTTP validators.
 */
package com.preference.driver.tts.sherpaonnx.download

data class DownloadCheckpoint(
    val url: String,
    val totalBytes: Long,
    val supportsRange: Boolean,
    val networkPolicy: NetworkPolicy,
    val eTag: String?,
    val lastModified: String?,
)
