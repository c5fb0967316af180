/*
 * A runtime exception that carries the network policy to resume under, defaulting to ANY.
 */
package com.preference.driver.tts.sherpaonnx.download

class RecoverableDownloadException(
    message: String,
    val resumePolicy: NetworkPolicy = NetworkPolicy.ANY,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
